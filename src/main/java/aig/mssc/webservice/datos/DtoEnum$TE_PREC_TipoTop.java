package aig.mssc.webservice.datos;

/**
 * Codes are 0, 5 and 10. Unknown codes fall back to NoTop, never null.
 */
public enum DtoEnum$TE_PREC_TipoTop
    {
        NoTop (0),
        vBull (5),
        Interior10 (10);

        private int value;

        DtoEnum$TE_PREC_TipoTop(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

public static DtoEnum$TE_PREC_TipoTop fromValue(int value)
        {
        for (DtoEnum$TE_PREC_TipoTop tanda: values())
        {
        if (tanda.value == value) return tanda;
        }

        return NoTop;
        }

@Override
public String toString()
        {
        return getDescription();
        }

public String getDescription()
        {
        String resu = "";

        // These are short fixed marks, not resources: NoTop is empty, vBull gives "V" and
        // Interior10 gives "10i". They read the same in any language.
        switch (this)
        {
        case NoTop : { resu=""; break; }
        case vBull : { resu="V"; break; }
        case Interior10 : { resu="10i"; break; }
        }

        return resu;
        }
        }
