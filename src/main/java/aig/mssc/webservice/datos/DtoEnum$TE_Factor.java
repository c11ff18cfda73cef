package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * None is -1, and fromValue returns it for any unknown code, so 0 also maps to None.
 */
public enum DtoEnum$TE_Factor
    {
        None(-1),
        Mayor(1),
        Menor(2),
        NoDaFactor(3);

        private int value;

        DtoEnum$TE_Factor(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

public static DtoEnum$TE_Factor fromValue(int value)
        {
        for (DtoEnum$TE_Factor tanda: values())
        {
        if (tanda.value == value) return tanda;
        }
        return None;
        }

@Override
public String toString()
        {
        return getDescription();
        }

public String getDescription()
        {
        String resu = "";

        // None describes as the empty string. The other three use resources.
        switch (this)
        {
        case Mayor : {resu = App.getStringById(R.string.s_gral_enum_factor_mayor); break; }
        case Menor : {resu = App.getStringById(R.string.s_gral_enum_factor_menor); break; }
        case NoDaFactor  : {resu = App.getStringById(R.string.s_gral_enum_factor_nofactor); break; }
        }

        return resu;
        }
        }
