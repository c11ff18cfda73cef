package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;
import app.selvebex.widget.ItemSelectListener;

import android.content.Context;
import android.widget.Button;

/**
 * Takes the warnings list dialog's result, stores it as the entry's warning array, and rewrites
 * the caption button as the warnings label plus the getWarningCount value in parentheses.
 */
class WarningsSelectedListener implements ItemSelectListener {
	final WarningsClick parent;
	private final DtoPreTiradorPru prueba;
	private final Button button;
	
	WarningsSelectedListener(WarningsClick parent, 
		DtoPreTiradorPru prueba, Button button) {

		this.parent = parent;
		this.prueba = prueba;
		this.button = button;
	}
	
	@Override
	public void onItemSelected(Context context, Object value, int index) {
		// For index 0 or below the old array is kept and the caption shows the existing count,
		// e.g. label + " (2)" for two warnings.
		if (index > 0) {
			prueba.warning = (DtoPreTiradorWarning[])value;
		}
		
		button.setText(
			context.getString(R.string.l_prec_tirador_details_warnings) +
			" (" + String.valueOf(prueba.getWarningCount()) + ")");
	}
	
}
