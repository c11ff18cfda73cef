package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes 1 to 5 equal ordinal plus one. There is no zero constant.
 */
public enum DtoEnum$TE_TipoAmonestacion_Aplicacion
    {
        SerieActual(1),
        FaseActual(2),
        SerieActual_PrimerDisparo(3),
        SerieActual_AlDisparoMasBajo(4),
        Prueba(5);

        private int value;

        DtoEnum$TE_TipoAmonestacion_Aplicacion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for 0 or any code above 5, so callers must handle a missing application
         * type.
         */
        public static DtoEnum$TE_TipoAmonestacion_Aplicacion fromValue(int value)
        {
            for (DtoEnum$TE_TipoAmonestacion_Aplicacion aplicacion: values())
            {
                if (aplicacion.value == value)
                {
                    return aplicacion;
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

            // Each constant has its own resource label. A constant added without a case here would
            // describe as the empty string.
            switch (this)
            {
                case SerieActual: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_serie); break; }
                case FaseActual: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_fase); break; }
                case SerieActual_PrimerDisparo: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_serie_primer); break; }
                case SerieActual_AlDisparoMasBajo: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_serie_bajo); break; }
                case Prueba: { resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_prueba); break; }
            }

            return resu;
        }
    }
