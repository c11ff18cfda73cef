/*
 * Closes the current tanda on the web service using the prueba code and tanda id from the shared
 * precision state. onDone restarts the screen on success or shows an error toast otherwise, and
 * then dismisses the progress dialog.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Task that closes the current tanda on the web service.
 */
class ResultadoLoadTask implements BackgroundJob {

	final DownloadCallback downloadCallback;
	private final ProgressDialog progress;
	/**
	 * Set by doWork and read by onDone; it stays null when the service returns nothing.
	 */
	private DtoResultado resultado;
	private final Context context;
	
	ResultadoLoadTask(DownloadCallback downloadCallback, Context context, ProgressDialog progress) {
		this.downloadCallback = downloadCallback;
		this.context = context;
		this.progress = progress;
	}
	
	@Override
	public void doWork() {
    	WebServiceClient ws = new WebServiceClient();
    	resultado = ws.closePreTanda(downloadCallback.activity.appState.precisionState.prueba.CCDCOPRU, 
    			downloadCallback.activity.appState.precisionState.tandaId);
	}
	
	@Override
	public void onDone() {
		// Success needs at least one correct entry, so Correctas of 0 counts as a failure just
		// like a null result.
		if (resultado != null && resultado.Correctas > 0) {
			downloadCallback.activity.restartActivity();
		} else {
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		try {
			// A failure to dismiss, for example after the window has gone, is ignored.
			progress.dismiss();
		} catch (Exception e) {
		}
	}
}
