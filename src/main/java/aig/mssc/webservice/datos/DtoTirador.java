/*
 * Models a competitor's registration, status flags and declared equipment, and builds HTML
 * fragments describing that equipment from the app's string resources. Division names and texts
 * come from the global App state and context, so those must be ready before these getters run.
 * getEquipacionHTML joins the holster, weapon and pouch fragments. The presence checks combine the
 * competition-level Presentado flag with the stage absences set through setStages_Ausencias.
 */
package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum.TE_Arma_Prioridad;
import aig.mssc.webservice.datos.DtoEnum.TE_Posicion_Portacargador;
import aig.mssc.webservice.datos.DtoEnum.TE_Tipo_Portacargador;

import android.content.Context;

import java.util.Arrays;

public class DtoTirador {
    public int CCDINSCRIPCION;
    public String Nombre;
    public String Apellidos;
    public String sigla_pais;
    public int DivisionCod;
    public String CID_INTERNACIONAL;
    public int EquipoOK;
    public boolean ReEntry;
    public int OrdenTirada;
    public int OrdenInicial;
    public boolean PreMatch;
    public boolean Descalificado;
    public boolean Abandona;
    public boolean FueraEscuadra;
    public int NEscuadra;
    public boolean cequipo_no_open;
    public boolean NoFactorMin;
    public boolean Puntuado;
    public Arma[] Equipo_Armas;
    public PortaCargador[] Equipo_PortaCargadores;
    public String Equipo_PosicionFunda;
    public int Equipo_PosicionFunda_cod;
    public int ccdrule;
    public boolean Presentado;
    /**
     * Stage codes where the competitor is absent; within this class only PresentadoStage reads it.
     */
    private Integer[] Stages_Ausencias;

    public String getDivision() {
        // Looks the division up by DivisionCod in the current competition; an unknown code gives
        // an empty string instead of null.
        DtoDivision dt = App.getValidState().competition.getDivision(DivisionCod);
        return dt != null ? dt.CDIVISION : "";
    }

    public boolean TieneEquipacionDefinida() {
        // Only the weapon list counts as defined equipment; a holster position or pouches alone do
        // not.
        return (Equipo_Armas != null && Equipo_Armas.length > 0);
    }

    public String getArmasHTML() {
        if (Equipo_Armas != null && Equipo_Armas.length > 0) {
            Context context = App.getContext();
            StringBuilder result = new StringBuilder();
            result.append("<br><b>" + context.getString(R.string.a_stages_tirador_ma_armas) + "</b>");
            for (Arma a : Equipo_Armas) {
                result.append("<br />");
                // A primary weapon gets a green inner label and an empty outer colour, and any
                // other weapon gets a grey outer colour and an empty inner one. Each line shows
                // the priority label, the model, the calibre caption with the calibre, and the
                // serial.
                result.append(String.format(
                        "<font color='%s' ><font color='%s' >%s:</font> %s (%s %s) %s</font>",
                        a.Uso != TE_Arma_Prioridad.Primaria.getNumericType() ? "#C8C8C8" : "",
                        a.Uso == TE_Arma_Prioridad.Primaria.getNumericType() ? "#2CB044" : "",
                        TE_Arma_Prioridad.fromValue(a.Uso).getDescription(),
                        a.modelo,
                        App.getContext().getString(R.string.a_stages_tirador_ma_armas_calibre),
                        a.calibre,
                        a.Serie
                ));
            }

            return result.toString();
        } else
            return "";
    }

    public String getPortaCargadoresHTML() {
        if (Equipo_PortaCargadores != null && Equipo_PortaCargadores.length > 0) {
            Context context = App.getContext();
            StringBuilder result = new StringBuilder();
            result.append("<br /><b>" + context.getString(R.string.a_stages_tirador_ma_portacargadores_tipo_posici_n) + "</b> ");
            for (DtoTirador.PortaCargador a : Equipo_PortaCargadores) {
                result.append("<br>");
                // Tipo and Posicion are turned into text through their enum lookups, giving one
                // "type: position" line per pouch.
                result.append(String.format(
                        "%s: %s",
                        TE_Tipo_Portacargador.fromValue(a.Tipo).toString(),
                        TE_Posicion_Portacargador.fromValue(a.Posicion).toString()
                ));
            }

            return result.toString();
        } else
            return "";
    }

    public String getPosicionFundaHTML() {
        Context context = App.getContext();
        // Always returns the header; when Equipo_PosicionFunda is null only the header and a line
        // break remain.
        return "<b>" + context.getString(R.string.a_stages_tirador_ma_posici_n_funda) + "</b>" + "<br>" + (Equipo_PosicionFunda != null ? Equipo_PosicionFunda : "");
    }

    public String getEquipacionHTML() {
        // The whole block, holster and pouches included, is produced only when at least one weapon
        // exists.
        return (Equipo_Armas != null && Equipo_Armas.length > 0) ?
                getPosicionFundaHTML() + getArmasHTML() + getPortaCargadoresHTML() : "";
    }


    public boolean esActivo() {
        return !(Abandona || Descalificado);
    } //excluye abandonos y descalificados

    public boolean PresentadoCompeticion() {
        return Presentado;
    }

    /**
     * Example: with absences {5, 7}, stage 7 gives false, while stage 3 or stage 0 gives
     * Presentado. The stage code is boxed and matched by equals against the array.
     */
    public boolean PresentadoStage(int cod_stage) {
        //sin ausencias o sin stage indicado cuenta la presentación en la competición;
        //si el stage está entre las ausencias no está presentado
        return ((Stages_Ausencias == null || cod_stage <= 0) ?
                PresentadoCompeticion() :
                !Arrays.asList(this.Stages_Ausencias).contains(cod_stage) && PresentadoCompeticion());
    }

    public void setStages_Ausencias(Integer[] stages_Ausencias) {
        // Stores the caller's array itself, so later changes to that array show up in
        // PresentadoStage.
        this.Stages_Ausencias = stages_Ausencias;
    }

    public boolean esFueraEscuadra() {
        return FueraEscuadra;
    }

    public String get_ApellidosNombre() {
        // Builds "Apellidos, Nombre"; a null part is printed as "null".
        return Apellidos + ", " + Nombre;
    }

    public static class Arma {

        public String calibre;
        public String modelo;
        public String Serie;
        public int Uso;
    }

    public static class PortaCargador {

        public int Posicion;
        public int Tipo;
    }
}
