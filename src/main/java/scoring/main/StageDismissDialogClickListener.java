/*
 * Closes the dialog given at construction when the bound view on the Stages_Tirador screen is
 * clicked.
 */
package scoring.main;

import android.app.Dialog;
import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageDismissDialogClickListener extends ClickHandler {
    final Stages_Tirador tirador;
    private final Dialog dialog;

    StageDismissDialogClickListener(Stages_Tirador activity, Dialog dialog) {
        tirador = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // Exceptions from dismiss are swallowed, so a dismiss that fails leaves the click without
        // effect.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
