/*
 * Handles the second button of a view dialog. It calls MsscUtils.startBackgroundTask with the
 * clicked view's context, then hands the dialog to the callback, or just dismisses it when there
 * is no callback.
 */
package app;

import app.selvebex.widget.ClickHandler;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class ConfirmClickListener extends ClickHandler {
    private final DialogActionCallback callback;
    private final Dialog dialog;

    ConfirmClickListener(DialogActionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        Context context = v.getContext();
        MsscUtils.startBackgroundTask(context);
        // With a callback the dialog is not dismissed here; closing it is left to onDialogAction.
        if (callback != null)
            callback.onDialogAction(context, dialog);
        else try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
