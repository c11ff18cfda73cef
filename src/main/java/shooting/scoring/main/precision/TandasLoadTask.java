/*
 * Fetches the tandas of one inscription from the web service in doWork and keeps them for onDone.
 * onDone warns with a toast on failure, dismisses the progress dialog and passes the array to the
 * callback.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Task that loads the tandas from the web service.
 */
class TandasLoadTask implements BackgroundJob {

	private final int inscripcionId;
	private final Context context;
	private final ProgressDialog progress;
	private final ValueCallback callback;
	private DtoPreTanda[] tandas;
	
	TandasLoadTask(int inscripcionId, Context context, ProgressDialog progress, ValueCallback callback) {
		this.inscripcionId = inscripcionId;
		this.context = context;
		this.progress = progress;
		this.callback = callback;
	}
	
	@Override
	public void doWork() {
    	WebServiceClient ws = new WebServiceClient();
    	tandas = ws.getPreTandas(inscripcionId);
	}
	
	@Override
	public void onDone() {
		// A null array means the fetch failed; a toast duration of 0 is Toast.LENGTH_SHORT.
		if (tandas == null) {
			Dialogs.showCustomToast(context, 
					context.getString(R.string.app_comu_error), 
					0);
		}
		try {
			progress.dismiss();
		} catch (Exception e) {
			// A dismiss failure is only logged, so the callback below still runs.
			MsscUtils.logException(e);
		}
		
		// The callback runs even after a failure, so it must handle a null value.
		if (callback != null) callback.onValue(context, tandas);
	}
}
