/*
 * Scored skeet series holding Disparo shots; totals, zero-point counts and single-shot lookups all
 * scan the diparos array, and a null array acts as empty.
 */
package com.zalviro.interfaces.webservice.skeet;

import java.util.Date;

public class DtoSkeetScored {
    public int CCDCOPRUTANDA;
    public int CCDCOPRU_FA_SERIE;
    public Disparo[] diparos;
    public int Puesto;
    public int CCDPRECINS_PRU;

    public int getPuntos() {
        // Sums puntos over all shots, e.g. puntos 1, 0, 1 give 2.
        int result = 0;
        if (diparos != null) {
            for (Disparo d : diparos) {
                result += d.puntos;
            }
        }

        return result;
    }

    public int getDisparosBlanco() {
        // Counts shots with zero puntos; the same 1, 0, 1 gives 1.
        int result = 0;
        if (diparos != null) {
            for (Disparo d : diparos) {
                if (d.puntos == 0) result++;
            }
        }

        return result;
    }

    /**
     * Linear scan returning the first shot whose NDisparo matches, or null if none does.
     */
    public Disparo getDisparo(int ndisparo) {

        if (diparos == null) return null;

        for (Disparo d : diparos) {

            if (d.NDisparo == ndisparo) return d;
        }

        return null;
    }

    public static class Disparo {
        public int NDisparo;
        public Date fecha;
        public int puntos;
        public int nmaquina;
        public int tiempo;
        public int puesto;


        public static Disparo Create(int puesto, int disparo, Date fecha) {
            Disparo snS = new Disparo();
            // The first argument goes to NDisparo and the second to puntos.
            snS.NDisparo = puesto;
            snS.fecha = fecha;
            snS.puntos = disparo;

            return snS;
        }

        public static Disparo Create(int puesto, int disparo, Date fecha, int orden, int maquina, int agrupacion) {
            // Sets the basic fields first, then maps orden to tiempo, maquina to nmaquina and
            // agrupacion to puesto.
            Disparo snS = Create(puesto, disparo, fecha);
            snS.nmaquina = maquina;
            snS.tiempo = orden;
            snS.puesto = agrupacion;
            return snS;
        }
    }
}
