/*
 * Dismisses a view dialog from its first button after calling MsscUtils.startBackgroundTask with
 * the clicked view's context. An exception from dismiss is ignored.
 */
package app;

import app.selvebex.widget.ClickHandler;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class DismissAndCheckListener extends ClickHandler {
    private final Dialog dialog;

    DismissAndCheckListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        Context context = v.getContext();
        MsscUtils.startBackgroundTask(context);

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
