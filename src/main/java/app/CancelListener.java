/*
 * Reports a cancelled dialog, as by the back key or an outside touch, to the ResultCallback as a
 * denied negative press, so cancel and the negative button take the same path.
 */
package app;

import android.content.Context;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    private final ResultCallback callback;
    private final Context context;

    CancelListener(ResultCallback layout, Context context) {
        this.callback = layout;
        this.context = context;
    }

    public void onCancel(DialogInterface dialog) {
        if (callback != null)
            callback.onResult(context, false, DialogInterface.BUTTON_NEGATIVE);
    }
}
