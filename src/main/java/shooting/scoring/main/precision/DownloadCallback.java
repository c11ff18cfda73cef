/*
 * Starts closing the current tanda once a choice is made. It shows a progress dialog and runs a
 * ResultadoLoadTask through a ReaderTask, and that task dismisses the dialog in its onDone.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.IndexSelectCallback;
import app.async.ReaderTask;
import scoring.main.R;

import android.app.ProgressDialog;
import android.content.Context;

class DownloadCallback implements IndexSelectCallback {

	final a_precPrueba activity;
	
	DownloadCallback(a_precPrueba activity) {
		this.activity = activity;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		final ProgressDialog progress = Dialogs.showProgressDialog(
				context, 
				context.getString(R.string.app_comu_connect), 
				context.getString(R.string.app_comu_dwnld), 
				false, false);
    	Dialogs.setProgressTextSize(progress);
    	
    	ResultadoLoadTask task = new ResultadoLoadTask(this, context, progress);
    	ReaderTask reader = new ReaderTask();
		reader.execute(task);
	}
}
