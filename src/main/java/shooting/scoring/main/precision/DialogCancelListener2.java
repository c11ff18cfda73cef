package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.DialogInterface;

/**
 * Passes cancellation on to an optional ValueCallback, giving the a_precTirador as context and
 * null as the value; with no callback it does nothing.
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	final a_precTirador tirador;
	
	private final ValueCallback callback;
	
	DialogCancelListener2(a_precTirador tirador, ValueCallback callback) {
		this.tirador = tirador;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (callback != null) {
			callback.onValue(tirador, null);
		}
	}
}
