package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * None is 0, so a default int code maps to None rather than to null.
 */
public enum DtoEnum$TE_Tipo_Interrupcion
    {
        None (0),
        Inicial(10),
        Repeticion(20);

        private int value;

        DtoEnum$TE_Tipo_Interrupcion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Any other unknown code returns null, unlike the None fallback in TE_Arbitro.
         */
        public static DtoEnum$TE_Tipo_Interrupcion fromValue(int value)
        {
            for (DtoEnum$TE_Tipo_Interrupcion tanda: values())
            {
                if (tanda.value == value)
                {
                    return tanda;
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

            // None has no case and describes as empty.
            switch (this) {
                case Inicial: {resu = App.getStringById(R.string.s_gral_enum_tipo_int_Inicial);break;}
                case Repeticion: {resu = App.getStringById(R.string.s_gral_enum_tipo_int_Repetir);break;}
            }

            return resu;
        }
    }
