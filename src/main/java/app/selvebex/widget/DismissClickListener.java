/*
 * Closes a StagePointsDialog without saving: calls MsscUtils.startBackgroundTask, dismisses the
 * dialog while ignoring any failure, then forces the soft keyboard hidden.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;
import android.view.WindowManager;

class DismissClickListener extends ClickHandler {
    final StagePointsDialog owner;

    DismissClickListener(StagePointsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        try {
            owner.dismiss();
        } catch (Exception ignored) {
        }
        // Still runs when dismiss failed.
        owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
