/*
 * Background job that looks up a tirador with localizePreTirador on a new WebServiceClient. In
 * onDone it passes the found DtoPreTirador_ins to the callback. A null lookup shows a
 * communication-error toast and does not call the callback. A null callback is skipped without any
 * message. The progress dialog is dismissed after either outcome.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;

import scoring.main.R;

import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class SearchTiradorTask implements BackgroundJob {
	
	/**
	 * Stays null until doWork runs, and onDone reads null as a failed lookup.
	 */
	private DtoPreTirador_ins tirador;
	private final DtoPreTirador_ins.localizador localizador;
	private final ValueCallback callback;
	private final Context context;
	private final ProgressDialog dialog;

	SearchTiradorTask(DtoPreTirador_ins.localizador localizador, ValueCallback callback, Context context, ProgressDialog dialog) {
		this.localizador = localizador;
		this.callback = callback;
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public void doWork() {		
		tirador = new WebServiceClient().localizePreTirador(localizador);
	}

	@Override
	public void onDone() {
		if (tirador != null) {
			if (callback != null) callback.onValue(context, tirador);
		} else {
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}			
	}

}
