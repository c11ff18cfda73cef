package shooting.scoring.main.precision;

import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Background job that saves one entry through WebServiceClient.savePreTirador. doWork stores the
 * server result in a field that onDone reads, so doWork must run first. On success the progress
 * dialog and the editing dialog are dismissed and the callback receives the saved entry. Otherwise
 * a toast is shown and only the progress dialog is dismissed.
 */
class PruebaSaveCallback implements BackgroundJob {
	private DtoResultado resultado;
	private final DtoPreTiradorPru prueba;
	private final ProgressDialog progressDialog;
	private final Dialog dialog;
	private final ValueCallback callback;
	private final Context context;
	
	/*-------------------------------------------------------*/
	PruebaSaveCallback(DtoPreTiradorPru prueba, ProgressDialog progressDialog, Dialog dialog, ValueCallback callback, Context context) {
		this.prueba = prueba;
		this.progressDialog = progressDialog;
		this.dialog = dialog;
		this.callback = callback;
		this.context = context;
	}
	
	/*-------------------------------------------------------*/
	@Override
	public void doWork() {

		WebServiceClient ws = new WebServiceClient();
		resultado = ws.savePreTirador(this.prueba, false);
	}

	/*-------------------------------------------------------*/
	@Override
	public void onDone() {

		if (resultado != null) {
			
			// Success means the result reports at least one correct record; a count of zero shows
			// the not-saved toast instead.
			if (resultado.Correctas > 0) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {}
				
				try {
					dialog.dismiss();
				} catch (Exception e) {}
						
				if (callback != null) {
					callback.onValue(context, prueba);
				}
				// Returns early to skip the dismiss at the end, because the progress dialog was
				// already dismissed above.
				return;
			} else {
					Dialogs.showCustomToast(context,
					context.getString(R.string.a_gnral_no_se_han_grabado_en_servidor), 
					Toast.LENGTH_SHORT);
			}

		} else {
			// A null result gets the generic error toast.
			Dialogs.showCustomToast(context, 
				context.getString(R.string.app_comu_error), 
				Toast.LENGTH_SHORT);
		}

		try {
			progressDialog.dismiss();
		} catch (Exception e) {}
	}

}
