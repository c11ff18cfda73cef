package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes 1 to 3 follow declaration order. fromValue returns null for anything else.
 */
public enum DtoEnum$TE_TipoAmonestacion
    {
        Warning(1),
        Penalizacion(2),
        DQ(3);

        private int value;

        DtoEnum$TE_TipoAmonestacion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static DtoEnum$TE_TipoAmonestacion fromValue(int value)
        {
            for (DtoEnum$TE_TipoAmonestacion amonestacion: values())
            {
                if (amonestacion.value == value)
                {
                    return amonestacion;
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

            // Only Penalizacion is localised. Warning and DQ return the same fixed text in every
            // language.
            switch (this)
            {
                case Warning: {resu = "Warning"; break; }
                case Penalizacion: {resu = App.getStringById(R.string.s_gral_enum_amonestacion); break; }
                case DQ: {resu = "DQ"; break; }
            }

            return resu;
        }
    }
