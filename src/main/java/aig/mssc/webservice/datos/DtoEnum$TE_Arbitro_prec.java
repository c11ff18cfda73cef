package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Codes run 101 to 106 in declaration order, with None at 0. They overlap the 101 to 105 codes of
 * TE_Arbitro_plato, so a bare code alone does not say which enum it belongs to.
 */
public enum DtoEnum$TE_Arbitro_prec
    {

        None(0),
        Jefe_de_galeria(101),
        Arbitro(102),
        Arbitro_de_foso(103),
        Operador(104),
        Secretario_de_puesto(105),
        Segundo_secretario_de_puesto(106);

        private int value;

        DtoEnum$TE_Arbitro_prec(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Unknown codes fall back to None, never null.
 */
public static DtoEnum$TE_Arbitro_prec fromValue(int value)
        {
        for (DtoEnum$TE_Arbitro_prec tanda: values())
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

        // None has no case and describes as empty. The rest are resource lookups.
        switch (this) {
        case Jefe_de_galeria: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Jefe_de_galeria);break;}
        case Arbitro: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_arbitro);break;}
        case Arbitro_de_foso: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Arbitro_de_foso);break;}
        case Operador: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Operador);break;}
        case Secretario_de_puesto: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Secretario_de_puesto);break;}
        case Segundo_secretario_de_puesto: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Segundo_secretario_de_puesto);break;}
        }

        return resu;
        }
        }
