package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes 1 to 4 equal ordinal plus one. There is no zero or undefined constant.
 */
public enum DtoEnum$TE_Comp_Soc_Nivel
    {
        Categoria1 (1),
        Categoria2 (2),
        Categoria3 (3),
        MaestroTirador (4);

        private int value;

        DtoEnum$TE_Comp_Soc_Nivel(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for 0 or any code outside 1 to 4, so check the result before calling
         * getDescription on it.
         */
        public static DtoEnum$TE_Comp_Soc_Nivel fromValue(int value)
        {
            for (DtoEnum$TE_Comp_Soc_Nivel tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        /**
         * Each level maps to its own resource string.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Categoria1 : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_1); break; }
                case Categoria2 : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_2); break; }
                case Categoria3 : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_3); break; }
                case MaestroTirador : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_MT); break; }
            }

            return resu;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }
    }
