package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes are not in declaration order: Arbitro is 105 and Jefe_de_arbitros is 102. Compare by
 * getNumericType, not by ordinal.
 */
public enum DtoEnum$TE_Arbitro_plato
    {

        None(0),
        Director_de_tiro(101),
        Arbitro(105),
        Jefe_de_arbitros(102);

        private int value;

        DtoEnum$TE_Arbitro_plato(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Unknown codes fall back to None, never null.
 */
public static DtoEnum$TE_Arbitro_plato fromValue(int value)
        {
        for (DtoEnum$TE_Arbitro_plato tanda: values())
        {
        if (tanda.value == value)
        {
        return tanda;
        }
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

        // None has no case and describes as empty. The rest come from string resources through
        // App.
        switch (this) {
        case Director_de_tiro: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_plato_Director_de_tiro);break;}
        case Arbitro: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_plato_arbitro);break;}
        case Jefe_de_arbitros: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_plato_Jefe_de_arbitros);break;}
        }

        return resu;
        }
        }
