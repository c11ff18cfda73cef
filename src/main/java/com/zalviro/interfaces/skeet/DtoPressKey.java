/*
 * Carries one key code in press, taken from the KEYS constants.
 */
package com.zalviro.interfaces.skeet;

public class DtoPressKey {

    public byte press;


    /**
     * Codes run from 0x01 to 0x13 with no repeats. KEYS is non-static but its constants are
     * static, so DtoPressKey.KEYS.KEY_1 is readable without any instance.
     */
    public class KEYS {
        public final static byte KEY_1 = 0x01;
        public final static byte KEY_2 = 0x02;
        public final static byte KEY_3 = 0x03;
        public final static byte KEY_4 = 0x04;
        public final static byte KEY_5 = 0x05;
        public final static byte KEY_6 = 0x06;
        public final static byte RECARGA = 0x07;
        public final static byte RETROCESO = 0x08;
        public final static byte NO_BIRD = 0x09;
        public final static byte MENU = 0x0A;
        public final static byte MICRO_ON = 0x0B;
        public final static byte AVANCE = 0x0C;
        public final static byte PAUSA = 0x0D;
        public final static byte INICIO = 0x0E;
        public final static byte FICHA = 0x0F;
        public final static byte PROGRAM = 0x10;
        public final static byte RESET = 0x11;
        public final static byte Cero_al_primer_plato = 0x12;
        public final static byte Cero_al_segundo_plato = 0x13;
    }
}
