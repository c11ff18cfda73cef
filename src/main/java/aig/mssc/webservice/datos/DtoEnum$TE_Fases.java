package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Only codes 10 and 20 exist. fromValue returns null for anything else, including 0.
 */
public enum DtoEnum$TE_Fases
    {
        Precision (10),
        TiroRapido(20);


        private int value;

        DtoEnum$TE_Fases(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static DtoEnum$TE_Fases fromValue(int value)
        {
            for (DtoEnum$TE_Fases tanda: values())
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
         * Both phases have resource labels, so every constant is covered.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Precision : {resu = App.getStringById(R.string.s_gral_enum_tipofase_precision); break; }
                case TiroRapido : {resu = App.getStringById(R.string.s_gral_enum_tipofase_tirorapido); break; }
            }

            return resu;
        }
    }
