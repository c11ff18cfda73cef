package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Izquierda is 10 and Derecha is 20 here, the reverse of TE_Posicion_Funda, so codes are not
 * interchangeable between the two. NoDefinida is 0 and declared last.
 */
public enum DtoEnum$TE_Posicion_Portacargador
    {
        Izquierda (10),
        Derecha (20),
        Delante (30),
        Detras (40),
        NoDefinida(0);

        private int value;

        DtoEnum$TE_Posicion_Portacargador(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for any code not listed, including negatives.
         */
        public static DtoEnum$TE_Posicion_Portacargador fromValue(int value)
        {
            for (DtoEnum$TE_Posicion_Portacargador tanda: values())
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

            // Every constant has a label. NoDefinida uses the shared generic resource.
            switch (this)
            {
                case Izquierda : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Izquierda); break; }
                case Derecha : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Derecha); break; }
                case Delante : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Delante); break; }
                case Detras : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Detras); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }
