package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes start at 1, so 0 is not a valid stored value. TE_Equipo.getVerificacion produces these
 * values, with NoRealizada as its default.
 */
public enum DtoEnum$TE_Verificacion_Equipo
    {
        NoRealizada(1),
        Correcto(2),
        Incorrecto(3);


        private int value;

        DtoEnum$TE_Verificacion_Equipo(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for 0 and for any code above 3.
         */
        public static DtoEnum$TE_Verificacion_Equipo fromValue(int value)
        {
            for (DtoEnum$TE_Verificacion_Equipo item: values())
            {
                if (item.value == value) return item;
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

            switch (this)
            {
                case NoRealizada : {resu = App.getStringById(R.string.s_gral_enum_veri_equipo_norealizada); break;}
                case Correcto : {resu = App.getStringById(R.string.s_gral_enum_veri_equipo_ok); break; }
                case Incorrecto : {resu = App.getStringById(R.string.s_gral_enum_veri_equipo_nook); break; }
            }

            return resu;
        }
    }
