package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * NoDefinida has code 0 but is declared last, so ordinal order and code order differ. Derecha is
 * 10 and Izquierda is 20 here.
 */
public enum DtoEnum$TE_Posicion_Funda
    {
        Derecha (10),
        Izquierda(20),
        NoDefinida(0);

        private int value;

        DtoEnum$TE_Posicion_Funda(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for any code other than 10, 20 or 0.
         */
        public static DtoEnum$TE_Posicion_Funda fromValue(int value)
        {
            for (DtoEnum$TE_Posicion_Funda tanda: values())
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

        /**
         * NoDefinida shares its generic resource label with the other NoDefinida constants.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Derecha : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Funda_Derecha); break; }
                case Izquierda : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Funda_Izquierda); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }
