/*
 * Holds one prueba of a competition: its dates, state flags, tandas, tanda groups, referee roles,
 * galerías, fases and categories. The lookup methods scan these arrays by identifier and return
 * the first match or null, and several of them read the current competition and precision state
 * from the app's valid state. The selected tanda is kept in a private field that is mirrored into
 * that shared state. getFases filters cloned fases and their series through the tanda groups, and
 * the ToString methods build the HTML shown on detail screens.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DtoPrePrueba implements Serializable {

    private static final long serialVersionUID = 6618849944145194689L;

    /**
     * Identifier of the selected tanda; it is 0 until setTandaSelected runs, and only that method
     * writes it.
     */
    private int _CCDtanda = 0;

    public int CCDPRUEBA;
    public String Descripcion;
    public String Observaciones;
    public String Nemo;
    public String ArmaHistorica;
    public short Disparos;
    public short Disparos_blancos;
    public int Tiempo;
    public boolean PruebaAbierta;
    public boolean Finalizada;
    public Date CFDesde;
    public Date CFHasta;
    public int CCDCOPRU;
    public int PuestosClasificatoria;
    public int PuestosFinalOlimpica;

    public DtoPreTanda[] Tandas;
    public DtoPreTandaGrupo[] TandasGrupos;
    public DtoPreArbitroRole[] ArbitrosRoles;
    public DtoPrePruebaGaleria[] Galerias;
    public DtoPrePruebaFase[] Fases;
    public DtoPair[] Categorias;

    /**
     * True when ArmaHistorica is non-blank and differs from "PLATO"; a null or blank value gives
     * false.
     */
    public boolean esArmaHistorica() {
        return !MsscUtils.isBlank(ArmaHistorica) && !ArmaHistorica.equals("PLATO");
    }

    /**
     * Each Nemo predicate runs a blank check and then compares against one fixed code, so a null
     * Nemo gives false; the combined forms OR the two suffixed variants.
     */
    public boolean esPlato_trap_m() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLFOM");
    }

    public boolean esPlato_trap_f() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLFOF");
    }

    public boolean esPlato_trap() {
        return esPlato_trap_m() || esPlato_trap_f();
    }

    public boolean esPlato_doubletrap_m() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLDTM");
    }

    public boolean esPlato_doubletrap_f() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLDTF");
    }

    public boolean esPlato_doubletrap() {
        return esPlato_doubletrap_m() || esPlato_doubletrap_f();
    }

    public boolean esPlato_skeet_m() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLSKM");
    }

    public boolean esPlato_skeet_f() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLSKF");
    }

    public boolean esPlato_skeet() {
        return esPlato_skeet_m() || esPlato_skeet_f();
    }

    public boolean esPlato_doubleskeet_m() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLDSM");
    }

    public boolean esPlato_doubleskeet_f() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLDSF");
    }

    public boolean esPlato_doubleskeet() {
        return esPlato_doubleskeet_m() || esPlato_doubleskeet_f();
    }

    public boolean esPlato_trap3_m() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLTR3M");
    }

    public boolean esPlato_trap3_f() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLTR3F");
    }

    /**
     * Besides both variants, this also accepts the unsuffixed PLTR3 code.
     */
    public boolean esPlato_trap3() {
        return esPlato_trap3_m() || esPlato_trap3_f() || !MsscUtils.isBlank(Nemo) && Nemo.equals("PLTR3");
    }

    public boolean esPlato_fosouniversal() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLFOU");
    }

    public boolean esPlato_minifoso() {
        return !MsscUtils.isBlank(Nemo) && Nemo.equals("PLMIF");
    }

    /**
     * Stores the choice in this instance and in the shared precision state, then saves all state,
     * so the stored tanda id matches this field.
     */
    public void setTandaSelected(int CCD) {

        this._CCDtanda = CCD;
        App.getValidState().precisionState.tandaId = CCD;
        App.getValidState().saveAll();

    }

    /**
     * Falls back to the Normal type when no tanda is selected or the stored CCD matches no entry
     * in Tandas.
     */
    public DtoEnum.TE_Tanda getTipoTandaSelected() {

        DtoPreTanda theTanda = getTandaSelected();

        return (theTanda != null ? DtoEnum.TE_Tanda.fromValue(theTanda.Tipo) : DtoEnum.TE_Tanda.Normal);

    }

    public DtoPreTanda getTandaSelected() {

        return getTandabyCCD(this._CCDtanda);

    }

    /**
     * Returns the first tanda whose CCDCOPRU_TANDA equals theCCD; with no match, or with null
     * Tandas, it returns null.
     */
    public DtoPreTanda getTandabyCCD(int theCCD) {

        if (Tandas != null) {
            for (DtoPreTanda u : Tandas) {
                if (u.CCDCOPRUTANDA == theCCD) {
                    return u;
                }
            }
        }
        return null;

    }

    /**
     * Keeps the tandas for which the current referee holds a role in this prueba, with sección 0.
     * The result is an empty array, never null, when there is no current referee or no tandas.
     */
    public DtoPreTanda[] getTandaInRole() {

        ArrayList<DtoPreTanda> tandas_en_rol = new ArrayList<DtoPreTanda>();

        DtoArbitro arbitro = App.getValidState().competition.getArbitroActual();

        if (arbitro != null && Tandas != null) {

            for (DtoPreTanda u : Tandas) {

                if (arbitro.inRole(ArbitrosRoles, CCDCOPRU, u.CCDCOPRUTANDA, 0)) {
                    tandas_en_rol.add(u);
                }

            }

        }

        return tandas_en_rol.toArray(new DtoPreTanda[0]);
    }

    /**
     * Returns cloned fases whose group matches the tanda and type, each carrying only the series
     * whose own group also matches. The prueba's own Fases and their Series arrays are not
     * modified, because only the clone's field is reassigned.
     */
    public DtoPrePruebaFase[] getFases(final int CCDtanda, final int tipoTanda) {

        int theTipoFinal = tipoTanda;

        // Final_MB and Final_MO use the groups of the plain final
        if (tipoTanda == DtoEnum.TE_Tanda.Final_MB.getNumericType() ||
                tipoTanda == DtoEnum.TE_Tanda.Final_MO.getNumericType()) {

            theTipoFinal = DtoEnum.TE_Tanda.Final.getNumericType();

        }

        ArrayList<DtoPrePruebaFase> resultado = new ArrayList<>();

        if (Fases != null && TandasGrupos != null) {

            // The fase-level check passes series 0, and the series-level check passes the series
            // CCD.
            for (DtoPrePruebaFase u : Fases.clone()) {
                if (DtoPreTandaGrupo.estaEnGrupo(TandasGrupos, CCDtanda, theTipoFinal, u.CCDCOPRU_FASE, 0)) {

                    try {
                        resultado.add((DtoPrePruebaFase) u.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    ArrayList<DtoPrePruebaSerie> todas = new ArrayList<>();

                    for (DtoPrePruebaSerie v : u.Series) {
                        if (DtoPreTandaGrupo.estaEnGrupo(TandasGrupos, CCDtanda, theTipoFinal, u.CCDCOPRU_FASE, v.CCDCOPRU_FA_SERIE)) {
                            todas.add(v);
                        }

                        // Reassigned on every series pass, so the clone ends up with the filtered
                        // array; if u.Series is empty, the clone keeps the shared empty array.
                        resultado.get(resultado.size() - 1).Series = todas.toArray(new DtoPrePruebaSerie[0]);
                    }

                }
            }

        }

        return resultado.toArray(new DtoPrePruebaFase[0]);
    }

    /**
     * Searches the secciones of every galería and returns the first one with the given CCD,
     * skipping galerías whose Secciones is null or empty.
     */
    public DtoPrePruebaGaleriaSeccion getSeccionbyCCD(int theCCD) {

        if (Galerias != null) {

            for (DtoPrePruebaGaleria g : Galerias) {
                if (g.Secciones != null && g.Secciones.length > 0) {
                    for (DtoPrePruebaGaleriaSeccion s : g.Secciones) {
                        if (s.CCDPRUGALERIASECCION == theCCD) {
                            return s;
                        }
                    }
                }
            }

        }
        return null;

    }

    public DtoPrePruebaGaleria getGaleriabyCCD(int theCCD) {

        if (Galerias != null) {
            for (DtoPrePruebaGaleria u : Galerias) {
                if (u.CCDCOPRUGALERIA == theCCD) {
                    return u;
                }
            }
        }
        return null;

    }

    public DtoPrePruebaFase getFasebyCCD(int theCCD) {

        if (Fases != null) {
            for (DtoPrePruebaFase u : Fases) {
                if (u.CCDCOPRU_FASE == theCCD) {
                    return u;
                }
            }
        }
        return null;

    }

    /**
     * Searches series across all fases, skipping null fases and null series entries.
     */
    public DtoPrePruebaSerie getSeriebyCCD(int theCCD) {

        if (Fases != null) {
            for (DtoPrePruebaFase u : Fases) {
                if (u != null) {
                    for (DtoPrePruebaSerie v : u.Series) {
                        if (v != null && v.CCDCOPRU_FA_SERIE == theCCD) {
                            return v;
                        }
                    }
                }
            }
        }
        return null;

    }

    /**
     * Requires both this prueba and the current competition to be open and not finished.
     */
    public boolean estaAbierta() {

        return PruebaAbierta && !Finalizada &&
                App.getValidState().competition.CompeticionAbierta && !App.getValidState().competition.finalizada;

    }

    @Override
    public String toString() {

        // Dates use the dd/MM/yyyy HH:mm pattern. The status suffix is the scoring label when the
        // prueba is open, the closed label when it is finished, and the out-of-date label
        // otherwise.
        return String.format("<strong>%s</strong><BR>%s - %s<BR>%s",
                Descripcion,
                MsscUtils.formatDate(CFDesde, "dd/MM/yyyy HH:mm"),
                MsscUtils.formatDate(CFHasta, "dd/MM/yyyy HH:mm"),
                (PruebaAbierta) ? " " + App.getStringById(R.string.a_competiciones_puntuable) : " " + ((Finalizada) ? App.getStringById(R.string.a_competiciones_cerrado) : " " + App.getStringById(R.string.a_competiciones_fuera_de_fecha))
        );
    }

    public String TandasToString() {

        // The header wording depends on whether the precision state is in precision mode, and it
        // is uppercased in the app's language.
        String sTandas = "<BR><font color='white'>" + (App.getValidState().precisionState.isPrecision() ? App.getStringById(R.string.l_prec_tirador_details_tandas).toUpperCase(App.getValidState().language) : App.getStringById(R.string.l_prec_tirador_details_tandas_plato).toUpperCase(App.getValidState().language)) + "</font>";
        if (this.Tandas != null) {
            for (DtoPreTanda u : this.Tandas) {
                sTandas += "<BR>" + u.toString();
                sTandas += GruposToString(u.CCDGrupo, u.Tipo);
                sTandas += "<BR>";
            }
        } else {
            // With no tandas, the header is replaced, not appended to, by the no-tandas message.
            sTandas = "<BR>" + App.getStringById((App.getValidState().precisionState.isPrecision() ? R.string.a_prec_no_hay_tandas : R.string.a_prec_no_hay_tandas_plato));
        }

        return sTandas;

    }

    /**
     * A negative CCDGRUPO matches every group, and a tipoTanda of 0 matches every type.
     */
    public String GruposToString(final int CCDGRUPO, final int tipoTanda) {

        int lastFaseCCD = 0;
        String text = "<BR><u>" + App.getStringById(R.string.l_pre_prueba_nombrefaseserie) + "</u>";

        if (TandasGrupos != null) {
            for (DtoPreTandaGrupo u : TandasGrupos) {
                if (u.CCDGrupo == CCDGRUPO || CCDGRUPO < 0) {

                    if (u.Tipo == tipoTanda || tipoTanda == 0) {

                        DtoPrePruebaFase theFase = getFasebyCCD(u.CCDCOPRU_FASE);

                        // Groups whose fase or series cannot be found are skipped without output.
                        if (theFase != null) {

                            DtoPrePruebaSerie theSerie = theFase.getSeriebyCCD(u.CCDCOPRU_FA_SERIE);

                            if (theSerie != null) {

                                // The fase heading is written only when the fase differs from the
                                // last one written, so consecutive groups of the same fase share
                                // one heading; e.g. groups for fase 7 with series 1 and 2 give one
                                // fase line and two series lines.
                                text += (lastFaseCCD != theFase.CCDCOPRU_FASE ? "<BR>&nbsp;&nbsp;" + theFase.toString() + "</u>" : "");
                                text += "<BR>&nbsp;&nbsp;&nbsp;&nbsp;- " + theSerie.toString();

                                lastFaseCCD = u.CCDCOPRU_FASE;

                            }

                        }

                    }

                }
            }
        }

        return text;

    }


    public String RolesToString() {

        String sRoles = "<BR><font color='white'>" + App.getStringById(R.string.a_prec_roles) + "</font>";
        // A null or empty roles array replaces the header with the no-roles message.
        if (this.ArbitrosRoles != null && this.ArbitrosRoles.length > 0) {
            for (DtoPreArbitroRole u : this.ArbitrosRoles) {
                sRoles += "<BR>" + u.toString();
            }
        } else {
            sRoles = "<BR>" + App.getStringById(R.string.a_prec_no_hay_roles);
        }
        return sRoles;

    }


    public String GaleriasToString() {
        String sGalerias = "<BR><font color='white'>" + App.getStringById(R.string.a_prec_galerias) + "</font>";
        // A null or empty galerías array likewise replaces the header with the no-galerías
        // message.
        if (this.Galerias != null && this.Galerias.length > 0) {
            for (DtoPrePruebaGaleria u : this.Galerias) {
                sGalerias += "<BR>" + u.toString();
            }
        } else {
            sGalerias = "<BR>" + App.getStringById(R.string.a_prec_no_hay_galerias);
        }
        return sGalerias;

    }

}
