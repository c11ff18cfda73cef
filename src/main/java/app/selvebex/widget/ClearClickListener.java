/*
 * Click handler that calls MsscUtils.startBackgroundTask, then saveResult(false, false) on its
 * StagePointsDialog; ConfirmClickListener passes true as the first argument instead.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class ClearClickListener extends ClickHandler {
    final StagePointsDialog owner;

    ClearClickListener(StagePointsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.saveResult(false, false);
    }
}
