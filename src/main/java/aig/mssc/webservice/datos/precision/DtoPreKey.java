/*
 * Pairs a display text with an integer value and a type code taken from DtoEnum.TE_PREC_Keys.
 */
package aig.mssc.webservice.datos.precision;

import aig.mssc.webservice.datos.DtoEnum;

public class DtoPreKey {

    public String Display;
    public int Value;
    public int Tipo;
    public boolean SoloModoDecimal = false;


    /**
     * Sets the type to Normal, so EsDecimal returns true for keys built this way.
     */
    public DtoPreKey(String display, int value) {

        this.Display = display;
        this.Value = value;
        this.Tipo = DtoEnum.TE_PREC_Keys.Normal.getNumericType();

    }


    public DtoPreKey(String display, int value, int TE_PREC_Keys_type) {

        this.Display = display;
        this.Value = value;
        this.Tipo = TE_PREC_Keys_type;

    }


    /**
     * True only for the Normal and CompletarDecimal types.
     */
    public boolean EsDecimal() {
        return Tipo == DtoEnum.TE_PREC_Keys.Normal.getNumericType() ||
                Tipo == DtoEnum.TE_PREC_Keys.CompletarDecimal.getNumericType();
    }

}
