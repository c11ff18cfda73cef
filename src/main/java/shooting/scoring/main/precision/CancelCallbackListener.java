/*
 * Reports a cancelled list dialog to the callback as a null value, so the callback can tell a
 * dismissal from a picked item; with a null callback, cancelling does nothing.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Listener for if the user aborts the list selection.
 */
class CancelCallbackListener implements DialogInterface.OnCancelListener {

	private final ValueCallback callback;
	private final Context context;
	
	CancelCallbackListener(ValueCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void onCancel(DialogInterface dlgInterface) {
		if (this.callback != null) this.callback.onValue(context, null);
	}
}
