/*
 * Runnable that shows a ReadMessage's text as a long toast on the tirador activity.
 * TiradorResultCallback posts it to the UI thread for Error statuses.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.nfc.ReadMessage;

import android.widget.Toast;

class ShowErrorRunnable implements Runnable {

	final TiradorResultCallback outer;
	private final ReadMessage result;

	ShowErrorRunnable(TiradorResultCallback outer, ReadMessage result1) {
		this.outer = outer;
		this.result = result1;
	}

	@Override
	public void run() {
		Dialogs.showToastWithDuration(outer.activity, result.text, Toast.LENGTH_LONG);
	}

}
