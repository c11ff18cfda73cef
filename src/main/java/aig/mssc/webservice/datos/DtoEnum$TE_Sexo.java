package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Only codes 1 and 2 exist. There is no constant for 0.
 */
public enum DtoEnum$TE_Sexo {
        Masculino(1),
        Femenino(2);

        private int value;

        DtoEnum$TE_Sexo(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for 0 or any other unlisted code, so check for a missing value before use.
         */
        public static DtoEnum$TE_Sexo fromValue(int value)
        {
            for (DtoEnum$TE_Sexo tanda: values())
            {
                if (tanda.value == value) return tanda;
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

            switch (this)
            {
                case Masculino : {resu = App.getStringById(R.string.s_gral_enum_tipo_sexo_m); break; }
                case Femenino : {resu = App.getStringById(R.string.s_gral_enum_tipo_sexo_f); break; }
            }

            return resu;
        }
    }
