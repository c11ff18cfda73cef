/*
 * Summary of sessions for listing: per-date session counts in sesionesmes and one brief row per
 * session.
 */
package com.zalviro.interfaces.training;

import java.util.Date;

public class DtoTrainingSesionesBreve {


    /*
     * Cantidad de sesiones por fecha */
    public static class SesionMes {
        public Date fecha;
        public int total;
    }

    public DtoTrainingSesionesBreve.SesionMes[] sesionesmes;

    public static class Sesion {
        public int cod_resultado;
        public int cod_training;
        public String usuario;
        public String descripcion;
        public String prueba;
        public Date fecha;
        /**
         * Both scores are floats, so partial points are kept as they arrive.
         */
        public float total;
        public float total_posible;
        public int total_series;
        public boolean shared;
        public String club;

    }

    public DtoTrainingSesionesBreve.Sesion[] sesiones;
}
