/*
 * State for a PrecisionKeysDialog: enabled flag, numeric type and cell indices. The two predicates
 * compare numericType with the vBull and Interior10 values of DtoEnum.TE_PREC_TipoTop.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoEnum;

public class TopState {
	boolean enabled;
	int numericType;
	int columnIndex;
	int rowIndex;
	final PrecisionKeysDialog panel;

	public TopState(PrecisionKeysDialog panel) { this.panel = panel; }
	public boolean isVBull() { return numericType == DtoEnum.TE_PREC_TipoTop.vBull.getNumericType(); }
	public boolean isInterior10() { return numericType == DtoEnum.TE_PREC_TipoTop.Interior10.getNumericType(); }
}
