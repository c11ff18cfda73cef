package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.IndexSelectCallback;
import app.ValueCallback;

import android.app.Dialog;
import android.content.Context;

/**
 * Confirmation listener created by TiradorSaveClick. It calls a_precTirador.saveTirador with the
 * context, the edited entry, the details dialog and the callback it was given, whatever index it
 * receives.
 */
class TiradorSaveConfirmListener implements IndexSelectCallback {
	final TiradorSaveClick owner;
	private final DtoPreTiradorPru prueba;
	private final Dialog dialog;
	private final ValueCallback callback;
	
	TiradorSaveConfirmListener(TiradorSaveClick owner, 
		DtoPreTiradorPru prueba, Dialog dialog, ValueCallback callback) {
		
		this.owner = owner;
		this.prueba = prueba;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		a_precTirador.saveTirador(context, prueba, dialog, callback);
	}	

}
