package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes 10, 20 and 30 follow declaration order. There is no constant for 0.
 */
public enum DtoEnum$TE_TipoCero
    {
        NoVisto (10),
        Visto (20),
        NoDisparado(30);

        private int value;

        DtoEnum$TE_TipoCero(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for unlisted codes, including 0.
         */
        public static DtoEnum$TE_TipoCero fromValue(int value)
        {
            for (DtoEnum$TE_TipoCero tanda: values())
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

            // All three constants have resource labels.
            switch (this) {
                case NoVisto: {resu = App.getStringById(R.string.s_gral_enum_tipocero_no_visto);break;}
                case Visto: { resu = App.getStringById(R.string.s_gral_enum_tipocero_visto); break; }
                case NoDisparado: { resu = App.getStringById(R.string.s_gral_enum_tipocero_no_disparado); break; }
            }

            return resu;
        }
    }
