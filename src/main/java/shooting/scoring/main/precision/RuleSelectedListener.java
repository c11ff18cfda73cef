package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.selvebex.widget.RuleSelectListener;

import android.content.Context;
import android.widget.TextView;

/**
 * Receives the rule chosen in DescalificacionClick's list dialog, stores its numeric code on the
 * entry, and shows it on the label.
 */
class RuleSelectedListener implements RuleSelectListener {
	final DescalificacionClick parent;
	private final DtoPreTiradorPru prueba;
	private final TextView ruleLabel;
	
	RuleSelectedListener(DescalificacionClick parent, DtoPreTiradorPru prueba, TextView ruleLabel) {
		this.parent = parent;
		this.prueba = prueba;
		this.ruleLabel = ruleLabel;
	}
	
	@Override
	public void onRuleSelected(Context context, DtoPairPlus value) {
		// A null selection leaves both the stored code and the label unchanged.
		if (value != null) {
			prueba.CCDRULE = value.Codigo; 
			
			// The label reads code, space, title, " - ", text; e.g. sCodigo 5, sTitulo "T" and
			// Texto "X" give "5 T - X".
			ruleLabel.setText(
					String.valueOf(value.sCodigo) + " " +
					value.sTitulo + " - " +
					value.Texto
			);
		}
	}
}
