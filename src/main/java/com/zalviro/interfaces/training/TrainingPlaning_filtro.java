package com.zalviro.interfaces.training;

import java.util.Date;

public class TrainingPlaning_filtro {

    public int propiedad;// Por propiendad
    public Date desde;// Fecha inicial de referencia
    public Date hasta;//Fecha final de referencia

    /**
     * Starts as an empty string instead of null.
     */
    public String modalidad_nemo = "";//Nemo de la modalidad que pedimos

    //Propiedades
    public enum Propiedad {
        /**
         * Each value is a distinct bit, so values can be ORed into propiedad, e.g. Mios |
         * Compartidos = 9.
         */
        None(0),
        Mios(1),
        Standar(2),
        Entrenador(4),
        Compartidos(8);


        public final int value;

        private Propiedad(int valueIn) {
            value = valueIn;
        }

        public int getNumericType() {
            return value;
        }
    }
}
