package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * NoDefinida is 0 and declared last. Codes 10 to 30 follow declaration order.
 */
public enum DtoEnum$TE_Tipo_Portacargador
    {
        Normal (10),
        Magnetico(20),
        Hibrido(30),
        NoDefinida(0);

        private int value;

        DtoEnum$TE_Tipo_Portacargador(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for unlisted codes. 0 maps to NoDefinida.
         */
        public static DtoEnum$TE_Tipo_Portacargador fromValue(int value)
        {
            for (DtoEnum$TE_Tipo_Portacargador tanda: values())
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

            // Every constant is labelled. NoDefinida uses the shared generic resource.
            switch (this)
            {
                case Normal : { resu = App.getStringById(R.string.s_gral_enum_TTE_Tipo_Portacargador_Normal); break; }
                case Magnetico : { resu = App.getStringById(R.string.s_gral_enum_TTE_Tipo_Portacargador_Magnetico); break; }
                case Hibrido : { resu = App.getStringById(R.string.s_gral_enum_TTE_Tipo_Portacargador_Hibrido); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }
