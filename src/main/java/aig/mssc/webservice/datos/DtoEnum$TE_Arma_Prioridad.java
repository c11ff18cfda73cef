package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * NoDefinida is declared last but has code 0, so ordinal order differs from code order.
 */
public enum DtoEnum$TE_Arma_Prioridad
    {
        Primaria (10),
        Repuesto(20),
        NoDefinida(0);

        private int value;

        DtoEnum$TE_Arma_Prioridad(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for any code other than 10, 20 or 0. There is no fallback constant here,
         * unlike TE_Arbitro.
         */
        public static DtoEnum$TE_Arma_Prioridad fromValue(int value)
        {
            for (DtoEnum$TE_Arma_Prioridad tanda: values())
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
         * Every constant, including NoDefinida, has a resource label.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Primaria : { resu = App.getStringById(R.string.s_gral_enum_TE_Arma_Prioridad_Primaria); break; }
                case Repuesto : { resu = App.getStringById(R.string.s_gral_enum_TE_Arma_Prioridad_Repuesto); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }
