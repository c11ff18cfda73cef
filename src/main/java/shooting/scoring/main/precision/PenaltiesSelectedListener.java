package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.selvebex.widget.ItemSelectListener;

import android.content.Context;
import android.widget.Button;

/**
 * Takes the penalties list dialog's result, stores it as the entry's penalty array, and rewrites
 * the caption button as the penalties label followed by the count in parentheses.
 */
class PenaltiesSelectedListener implements ItemSelectListener {
	final PenaltiesClick parent;
	private final DtoPreTiradorPru prueba;
	private final Button button;
	
	PenaltiesSelectedListener(PenaltiesClick parent, 
		DtoPreTiradorPru prueba, Button button) {

		this.parent = parent;
		this.prueba = prueba;
		this.button = button;
	}
	
	@Override
	public void onItemSelected(Context context, Object value, int index) {
		// An index of zero or less keeps the existing array, but the caption is still rewritten,
		// e.g. label + " (3)" when getPenalizacionesCount returns 3.
		if (index > 0) {
			prueba.penalizaciones = (DtoPreTiradorPenalizacion[])value;
		}
		
		button.setText(
			context.getString(R.string.l_prec_tirador_details_penalizaciones) + 
			" (" + String.valueOf(prueba.getPenalizacionesCount()) + ")");
	}
	
}
