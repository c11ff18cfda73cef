/*
 * Holds a custom series setup. Its three getters pack the shooter-post, machine and round-result
 * lists into byte arrays, one bit-packed byte per element, in list order.
 */
package com.zalviro.interfaces.skeet;

import java.util.ArrayList;

public class DtoSeriesPersonalizadas {

    public byte CodMenuTiro;

    public boolean serie_vis_maquina;
    public boolean serie_puestoscontiguos;

    public byte CtdPlatos;
    public byte serie_tiempo_salirplato;
    public byte serie_tiempo_salirplato2;

    public byte retardo_unidad_tiempo;
    public byte retardo_aleatorio_ret_min;
    public byte retardo_aleatorio_ret_max;





    public ArrayList< TiradorPuesto > tiradores_puesto = new ArrayList<TiradorPuesto>();
    public ArrayList< Maquina > maquinas = new ArrayList<Maquina>();
    public ArrayList< ResultadoVuelta > resultado_vuelta = new ArrayList<ResultadoVuelta>();
    public ArrayList< Byte > retardo = new ArrayList<Byte>();


    /**
     * An empty list gives an empty array, and a null element throws NullPointerException; the
     * other two getters behave the same.
     */
    public byte[] getTiradoresPuesto() {
        byte[] ret = new byte[tiradores_puesto.size()];
        for( int i = 0; i < ret.length; i++ ) {
            ret[i] = tiradores_puesto.get( i ).getbyte();
        }
        return ret;
    }

    public byte[] getMaquinas() {
        byte[] ret = new byte[maquinas.size()];
        for( int i = 0; i < ret.length; i++ ) {
            ret[i] = maquinas.get( i ).getbyte();
        }
        return ret;
    }

    public byte[] getResultadoVuelta() {
        byte[] ret = new byte[resultado_vuelta.size()];
        for( int i = 0; i < ret.length; i++ ) {
            ret[i] = resultado_vuelta.get( i ).getbyte();
        }
        return ret;
    }


    public static class TiradorPuesto {

        public byte tirador;
        public byte puesto;


        public TiradorPuesto() {

        }

        public TiradorPuesto( byte tirador, byte puesto ) {
            this.tirador = tirador;
            this.puesto = puesto;
        }


        /**
         * The post goes in the high nibble and the shooter in the low one: tirador 3 with puesto 2
         * gives 0x23. Both bytes are sign-extended first, so tirador must be 0 to 15 or it
         * overwrites the post bits.
         */
        public byte getbyte() {
            return( byte )( ( puesto << 4 ) | tirador );
        }

    }


    public static class Maquina {

        public byte A;
        public byte BBB;
        public byte C;
        public byte DDD;

        public Maquina() {
            // VACIO
        }

        public Maquina( byte A, byte BBB, byte C, byte DDD ) {
            this.A = A;
            this.BBB = BBB;
            this.C = C;
            this.DDD = DDD;
        }

        /**
         * A takes bit 7, BBB bits 4 to 6, C bit 3 and DDD bits 0 to 2: A=1, BBB=2, C=0, DDD=5
         * gives 0xA5, stored as -91.
         */
        public byte getbyte() {
            return( byte )( ( A << 7 ) | ( BBB << 4 ) | ( C << 3 ) | DDD );
        }

    }



    public static class ResultadoVuelta {

        public byte casilla;
        public byte vuelta;

        public ResultadoVuelta() {
            // VACIO
        }
        public ResultadoVuelta( byte casilla, byte vuelta ) {
            this.casilla = casilla;
            this.vuelta = vuelta;
        }

        /**
         * vuelta takes bits 5 to 7 and casilla bits 0 to 4: casilla 4 with vuelta 1 gives 0x24.
         */
        public byte getbyte() {
            return( byte )( ( vuelta << 5 ) | casilla );
        }

    }
}
