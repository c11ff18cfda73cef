/*
 * Describes a target type and its score values, with helpers that test for unified scoring, for B
 * values and for a paper type.
 */
package aig.mssc.webservice.datos;

import java.io.Serializable;

public class DtoTarget implements Serializable {
    private static final long serialVersionUID = 8171230238865034254L;

    public int CCDTARGET;

    public int CCDTARGET_AGRUPACION;

    public String CNEMO;

    public String CTYPE;

    public int CP_MAY_A;

    public int CP_MAY_B;

    public int CP_MAY_C;

    public int CP_MAY_D;

    public int CP_MEN_A;

    public int CP_MEN_B;

    public int CP_MEN_C;

    public int CP_MEN_D;

    public int CP_MULTIPLICADOR;

    public boolean CPUNTUACION_UNIFICADA;

    public String CTARGET;

    public boolean tienePuntuacionUnificada() {
        return CPUNTUACION_UNIFICADA;
    }

    public boolean tieneB() {
        // True if either B value is positive; for example CP_MAY_B=0 and CP_MEN_B=3 give true.
        return CP_MAY_B > 0 || CP_MEN_B > 0;
    }

    public boolean esPaper() {
        // Tests whether the lowercased CTYPE occurs inside "paper", so "Paper" matches and "metal"
        // does not; a null CTYPE throws.
        return "paper".contains(CTYPE.toLowerCase());
    }

    @Override
    public String toString() {
        return CTYPE + " " + CTARGET;
    }
}
