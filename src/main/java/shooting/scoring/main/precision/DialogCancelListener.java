/*
 * Cancel listener that reports a dialog cancellation to the optional callback as a null value,
 * passing the owning scoring screen as the context; with a null callback it does nothing.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final a_precPuntuacion owner;
    private final ValueCallback callback;

    DialogCancelListener(a_precPuntuacion owner, ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onValue(owner, null);
        }
    }
}
