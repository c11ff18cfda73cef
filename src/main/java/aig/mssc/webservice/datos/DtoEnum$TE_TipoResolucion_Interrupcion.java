package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes step by 10 from 10 to 40 in declaration order. There is no zero constant.
 */
public enum DtoEnum$TE_TipoResolucion_Interrupcion
    {
        Menores (10),
        MenoresXcolumna(20),
        RepetirSerie(30),
        CompletarSerie(40);

        private int value;

        DtoEnum$TE_TipoResolucion_Interrupcion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for any other code, including 0, so callers must handle a missing
         * resolution.
         */
        public static DtoEnum$TE_TipoResolucion_Interrupcion fromValue(int value)
        {
            for (DtoEnum$TE_TipoResolucion_Interrupcion interrupcion: values())
            {
                if (interrupcion.value == value)
                {
                    return interrupcion;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            // Every constant is labelled. A constant added without a case here would describe as
            // empty.
            switch (this)
            {
                case Menores: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_Menores); break; }
                case MenoresXcolumna: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_MenoresXcolumna); break; }
                case RepetirSerie: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_RepetirSerie); break; }
                case CompletarSerie: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_CompletarSerie); break; }
            }

            return resu;
        }
    }
