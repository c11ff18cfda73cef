/*
 * Callback receiving a context and a dialog when a dialog action is reported.
 */
package app;

import android.app.Dialog;
import android.content.Context;

public interface DialogActionCallback {
    void onDialogAction(Context context, Dialog dialog);
}
