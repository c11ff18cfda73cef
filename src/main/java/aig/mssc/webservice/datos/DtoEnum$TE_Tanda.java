package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes step by 10, except Final_MB and Final_MO at 42 and 43. fromValue returns null for any
 * other code.
 */
public enum DtoEnum$TE_Tanda
    {
        Normal (10),
        Eliminatoria(20),
        Clasificatoria(30),
        Final (40),
        Final_MB(42),
        Final_MO(43);

        private int value;

        DtoEnum$TE_Tanda(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static DtoEnum$TE_Tanda fromValue(int value)
        {
            for (DtoEnum$TE_Tanda tanda: values())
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

            switch (this)
            {
                // Normal's label depends on the current settings: standard mode picks one
                // resource, otherwise the plato one. The text can therefore change at runtime, and
                // App.getValidState() must return a state with settings.
                case Normal: {
                    if (App.getValidState().settings.isStandardMode()) resu = App.getStringById(R.string.s_gral_enum_tipotanda_normal);
                    else resu = App.getStringById(R.string.s_gral_enum_tipotanda_normal_plato);
                    break; }
                case Eliminatoria: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_eliminatoria); break; }
                case Clasificatoria: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_clasificatoria); break; }
                case Final: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_final); break; }
                case Final_MB: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_final_mb); break; }
                case Final_MO: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_final_mo); break; }
            }

            return resu;
        }
    }
