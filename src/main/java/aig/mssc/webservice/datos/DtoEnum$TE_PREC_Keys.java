package aig.mssc.webservice.datos;

/**
 * Codes are not ordered by declaration: CeroNoVisto is 1 while Interior10 is 100.
 */
public enum DtoEnum$TE_PREC_Keys
    {
        Normal (0),
        vBull (50),
        Interior10 (100),
        CeroNoVisto(1),
        Coma(20),
        CompletarDecimal(45);

        private int value;

        DtoEnum$TE_PREC_Keys(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Unknown codes fall back to Normal, never null.
 */
public static DtoEnum$TE_PREC_Keys fromValue(int value)
        {
        for (DtoEnum$TE_PREC_Keys tanda: values())
        {
        if (tanda.value == value) return tanda;
        }
        return Normal;
        }

@Override
public String toString()
        {
        return getDescription();
        }

public String getDescription()
        {
        String resu = "";

        int idx = this.ordinal();

        return resu;
        }
        }
