/*
 * Background job that sends a DtoPreTirador_ins to inscribePreTirador on a new WebServiceClient,
 * and in onDone hands the DtoResultado to the callback. A null result shows a communication-error
 * toast. A result with no callback shows a toast saying nothing was saved on the server. The
 * progress dialog is dismissed after the outcome is reported.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;

import scoring.main.R;

import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class SaveTiradorTask implements BackgroundJob {
	
	/**
	 * Stays null until doWork has run, and onDone treats null as a communication failure.
	 */
	private DtoResultado result;
	private final DtoPreTirador_ins tirador;
	private final ValueCallback callback;
	private final Context context;
	private final ProgressDialog dialog;

	SaveTiradorTask(DtoPreTirador_ins tirador, ValueCallback callback, Context context, ProgressDialog dialog) {
		this.tirador = tirador;
		this.callback = callback;
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public void doWork() {
		result = new WebServiceClient().inscribePreTirador(tirador);
	}

	@Override
	public void onDone() {
		if (result != null) {
			if (callback != null) {
				callback.onValue(context, result);	
			} else {
				Dialogs.showCustomToast(context, context.getString(R.string.a_gnral_no_se_han_grabado_en_servidor), Toast.LENGTH_SHORT);	
			}	
		} else {
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		
		// Any exception from dismiss() is dropped, so it cannot undo the report above.
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}			
	}

}
