/*
 * Dismisses the given dialog on click and ignores any exception from dismiss. Unlike
 * DismissAndCheckListener, it calls nothing first.
 */
package app;

import app.selvebex.widget.ClickHandler;

import android.app.Dialog;
import android.view.View;

class DismissClickListener extends ClickHandler {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
