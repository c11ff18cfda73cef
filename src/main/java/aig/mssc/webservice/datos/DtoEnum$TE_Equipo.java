package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Ninguno is -1 and Incorrecto is 0, so a default-initialised int code reads as Incorrecto, not
 * Ninguno.
 */
public enum DtoEnum$TE_Equipo
    {
        Ninguno (-1),
        Correcto(1),
        Incorrecto(0),
        IncorrectoEnOpen(2);



        private int value;

        DtoEnum$TE_Equipo(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for any code other than -1, 0, 1 or 2.
         */
        public static DtoEnum$TE_Equipo fromValue(int value)
        {
            for (DtoEnum$TE_Equipo item: values())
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

            // Ninguno has no case and describes as empty.
            switch (this)
            {
                case Correcto : {resu = App.getStringById(R.string.s_gral_enum_equipo_ok); break; }
                case Incorrecto : {resu = App.getStringById(R.string.s_gral_enum_equipo_nook); break; }
                case IncorrectoEnOpen : {resu = App.getStringById(R.string.s_gral_enum_equipo_nook_open); break; }
            }

            return resu;
        }

        /**
         * Switches on the numeric code. 1 gives Correcto, 0 and 2 give Incorrecto, and Ninguno
         * (-1) falls through to NoRealizada.
         */
        public DtoEnum$TE_Verificacion_Equipo getVerificacion()
        {
            DtoEnum$TE_Verificacion_Equipo resu = DtoEnum$TE_Verificacion_Equipo.NoRealizada;
            switch (value)
            {
                case 1: { resu = DtoEnum$TE_Verificacion_Equipo.Correcto; break; }
                case 0:
                case 2:
                    { resu = DtoEnum$TE_Verificacion_Equipo.Incorrecto; break; }
            }

            return resu;
        }
    }
