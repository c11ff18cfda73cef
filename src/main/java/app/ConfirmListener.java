/*
 * Forwards the positive button of an alert dialog to an IndexSelectCallback, using the context
 * given at construction. Negative and neutral presses are ignored.
 */
package app;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {

    private final IndexSelectCallback callback;
    private final Context context;

    ConfirmListener(IndexSelectCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (callback != null)
                    callback.onIndexSelected(context, which);
                break;
        }
    }

}
