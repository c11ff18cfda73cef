/*
 * Carries one recorded session of a training: header fields, an optional diary, conditions,
 * per-series results and the training definition it refers to. Each result series holds per-plate
 * rows whose roto value drives the counts: positive means broken, zero a miss, negative a null.
 * Normalice aligns a result series with a definition series, pads missing plate numbers and then
 * recounts through calcutartotales, so the totals always match the final detail rows.
 */
package com.zalviro.interfaces.training;

import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo_direccion;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo_direccion_miss;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo_vuelo;
import com.zalviro.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DtoTrainingSesion {

    public int codresultado;
    public int codtraining;
    public String descripcion;
    public String prueba;
    public Date fecha;
    public String usuario;
    public String club;
    public boolean share_all;
    public DtoTraining.Tra_People[] share_people;
    public int total_rotos;
    public int total_platos;
    public int total_completado;
    public String observaciones;
    public String guid;
    public int codclub;
    public int codusuario;

    public DtoTrainingSesion.DtoTrainingSesion_Diario diario;

    public DtoTrainingSesion.DtoTrainingSesion_Serie[] series;

    public DtoTraining training;

    public static class DtoTrainingSesion_Serie {
        public int codserie;
        public int codtraserie;
        public String nserietra;
        public String cancha;
        public int npuesto;
        public int p_total;
        public int p_rotos;
        public int p_misses;
        public int p_nulos;
        public TE_Serie_Tipo tipo;
        public boolean esquema_cumplido;
        public boolean entrenamiento_colectivo;

        public DtoTrainingSesion_SerieDet[] detalle;

        /**
         * Resets all four counters first, so repeated calls do not accumulate. For roto values 1,
         * 0, -1, 2 the result is 2 broken, 1 miss, 1 null and a total of 4; a null detalle leaves
         * everything at zero.
         */
        public void calcutartotales() {
            //Calculo do datos
            p_rotos = 0;
            p_misses = 0;
            p_total = 0;
            p_nulos = 0;

            if (detalle != null)
                for (DtoTrainingSesion_SerieDet sd : detalle) {
                    if (sd.roto > 0) {
                        p_rotos++;
                    }
                    if (sd.roto == 0) {
                        p_misses++;
                    }
                    if (sd.roto < 0) {
                        p_nulos++;
                    }
                    p_total++;
                }
        }

        /**
         * Copies code, number and type from the definition series when one is given, then recounts
         * totals even when tseries is null, in which case detalle may stay null.
         */
        public void Normalice(DtoTraining.Tra_Serie tseries, int schequeo) {
            //Verifico la serie
            if (tseries != null) {
                this.codtraserie = tseries.CCDTRA_SERIE;
                this.nserietra = String.valueOf(tseries.nserie);
                this.tipo = tseries.tipo;
                // An empty array lets the padding below run on a series with no recorded plates.
                if (detalle == null) {
                    detalle = new DtoTrainingSesion_SerieDet[0];
                }
                //Comprvuebo si no ha cambiado los numeros o la cantidad
                if (schequeo > 0) {
                    List detlist = new ArrayList<>(Arrays.asList(detalle));

                    for (int n = 0; n < schequeo; n++) {
                        boolean encontrado = false;
                        for (Object o : detlist) {
                            DtoTrainingSesion_SerieDet sd = (DtoTrainingSesion_SerieDet) o;
                            if (sd.nplato == n + 1) {
                                encontrado = true;
                                break;
                            }
                        }

                        if (!encontrado) {
                            //Agrego el dato
                            DtoTrainingSesion_SerieDet el = new DtoTrainingSesion_SerieDet();
                            el.nplato = n + 1;
                            el.roto = -1;
                            // Placeholders are appended, not sorted: with plates 1 and 3 present
                            // and schequeo 4, the order becomes 1, 3, 2, 4. Rows numbered above
                            // schequeo are kept.
                            detlist.add(el);


                        }
                    }
                    //Vuelco los datos
                    detalle = (DtoTrainingSesion_SerieDet[]) detlist.toArray(new DtoTrainingSesion_SerieDet[0]);

                }
            }

            calcutartotales();
        }
    }

    public static class DtoTrainingSesion_SerieDet {
        public int codseriedet;
        public int nplato;
        public TE_Serie_Tipo_vuelo tipoplato;
        public TE_Serie_Tipo_direccion direccion;
        public TE_Serie_Tipo_direccion_miss direccion_miss;
        public int nmaquina;
        public int puesto;
        public int tiempo;
        public int roto;
    }

    public static class DtoTrainingSesion_Condicion {
        public int codrescondicion;
        public int codcondicion;
        public int valor;
        public String descripcion;
        public String descripcionM;
        public int codcondiciondet;
    }

    public static class DtoTrainingSesion_Diario {
        public String realizado;
        public String aprendi;
        public String necesitotrabajar;
        public String experiencia;
        public String quepensaba;
        public String lomejor;
        public String declaracionobjetivos;

        /**
         * True when at least one of the seven diary texts is not blank according to
         * AppUtils.isBlank.
         */
        public boolean tienecontenido() {
            return !AppUtils.isBlank(realizado) || !AppUtils.isBlank(aprendi) ||
                    !AppUtils.isBlank(necesitotrabajar) || !AppUtils.isBlank(experiencia)
                    || !AppUtils.isBlank(quepensaba) || !AppUtils.isBlank(lomejor) ||
                    !AppUtils.isBlank(declaracionobjetivos);

        }
    }

   public DtoTrainingSesion_Condicion[] condiciones;
}
