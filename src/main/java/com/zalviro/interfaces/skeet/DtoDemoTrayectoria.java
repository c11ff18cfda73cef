/*
 * Looks up a fixed byte sequence in the nested DEMOTRACIONES table for a shot-menu code from
 * DtoMenuTiro. Instances only carry a maquina byte and a menu code.
 */
package com.zalviro.interfaces.skeet;

public class DtoDemoTrayectoria {

    public byte maquina;
    public byte codMenuTiro;

    /**
     * Only the five listed codes pick a sequence. Any other code, including stage variants such as
     * FOSO_OLIMPICO_FINAL, gets a new empty array. For a listed code the static array itself is
     * returned, not a copy, so writing into it changes what every later call returns.
     */
    public static byte[] getSecuencia( byte codMenuTiro ) {
        byte[] ret = new byte[0];

        switch( codMenuTiro ) {
            case DtoMenuTiro.FOSO_UNIVERSAL :
                ret = DEMOTRACIONES.FOSO_UNIVERSAL;
                break;
            case DtoMenuTiro.MINIFOSO :
                ret = DEMOTRACIONES.MINI_FOSO;
                break;
            case DtoMenuTiro.FOSO_OLIMPICO :
                ret = DEMOTRACIONES.FOSO_OLIMPICO;
                break;
            case DtoMenuTiro.FOSO_AMERICANO :
                ret = DEMOTRACIONES.FOSO_AMERICANO;
                break;
            case DtoMenuTiro.DOBLE_TRAP_ISSF_2013 :
                ret = DEMOTRACIONES.DOBLE_TRAP;
                break;
        }

        return ret;
    }

    /**
     * These are shared constant sequences; final fixes only the references, and the array contents
     * stay writable.
     */
    public static class DEMOTRACIONES {

        public static final byte[] FOSO_OLIMPICO = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
        public static final byte[] FOSO_UNIVERSAL = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05};
        public static final byte[] MINI_FOSO = new byte[]{0x01, 0x02, 0x03};
        public static final byte[] COMPAK = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

        public static final byte[] HELICE = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05};
        public static final byte[] FOSO_AMERICANO = new byte[]{0x01};
        public static final byte[] DOBLE_TRAP = new byte[]{0x12, 0x23, 0x13};


    }
}
