/*
 * Background job run through ReaderTask. doWork sends the message with
 * WebServiceClient.sendMensaje and keeps the DtoResultado. onDone counts a send as successful only
 * when the result is non-null and Correctas is above 0. On success it closes the dialog and
 * restarts the hosting activity with its own intent; otherwise it shows an error toast. In both
 * cases it dismisses the progress dialog.
 */
package app.selvebex.widget;

import scoring.main.R;
import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.mensajes.DtoMsg;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class SendMessageTask implements BackgroundJob {
	final MessageDialog dialog;
	private final DtoMsg message;
	private DtoResultado result;

	SendMessageTask(MessageDialog dialog, DtoMsg message) {
		this.dialog = dialog;
		this.message = message;
	}
	@Override
	public void doWork() {
		this.result = new WebServiceClient().sendMensaje(message);
	}

	@Override
	public void onDone() {
		if ((this.result != null) && (this.result.Correctas > 0)) {
			try { this.dialog.dismiss(); } catch (Exception e1) {}
			// dialog.context must be an Activity, or this cast throws.
			final Activity activity = (Activity) dialog.context;
			final Intent intent = activity.getIntent();
			activity.finish();
			// The intent is read before finish and then started again in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else  {
			Dialogs.showCustomToast(this.dialog.context, this.dialog.context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		try { this.dialog.progressDialog.dismiss(); } catch (Exception e) {}
	}
}
