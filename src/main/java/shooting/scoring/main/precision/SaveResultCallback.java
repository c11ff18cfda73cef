/*
 * Handles the DtoResultado from a tirador save. A positive Error shows its Descripcion in a
 * warning dialog. Otherwise a positive Correctas opens the tirador for result, passing that count.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;

import scoring.main.R;

import aig.mssc.webservice.datos.DtoResultado;

import android.content.Context;

class SaveResultCallback implements ValueCallback {
	
	final SaveClickListener outer;
	
	SaveResultCallback(SaveClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onValue(final Context context, Object result) {
		// Results of other types, and results with both Error and Correctas at or below 0, are
		// ignored.
		if (result != null && result instanceof DtoResultado) {
			if (((DtoResultado) result).Error > 0) {
				Dialogs.showMessageDialog(context, outer.activity.getString(R.string.s_gral_aviso), ((DtoResultado) result).Descripcion, null); 
			} else if (((DtoResultado) result).Correctas > 0) {
				outer.activity.openTiradorForResult(((DtoResultado) result).Correctas);
			}
		}
	}

}
