package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Uses the same codes 1 to 4 as TE_Comp_Soc_Nivel. A stored code only has meaning together with
 * the enum it was written from.
 */
public enum DtoEnum$TE_Comp_Soc_Nivel_plato
    {
        Categoria1 (1),
        Categoria2 (2),
        Categoria3 (3),
        Categoria4 (4);

        private int value;

        DtoEnum$TE_Comp_Soc_Nivel_plato(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for 0 or any code outside 1 to 4.
         */
        public static DtoEnum$TE_Comp_Soc_Nivel_plato fromValue(int value)
        {
            for (DtoEnum$TE_Comp_Soc_Nivel_plato tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        /**
         * Labels come from the plato resource set.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this) {
                case Categoria1: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_1);break;}
                case Categoria2: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_2);break;}
                case Categoria3: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_3);break;}
                case Categoria4: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_4);break;}
            }

            return resu;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }
    }
