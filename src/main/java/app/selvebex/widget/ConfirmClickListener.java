/*
 * Click handler that calls MsscUtils.startBackgroundTask, then asks its StagePointsDialog to save
 * with saveResult(true, false).
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class ConfirmClickListener extends ClickHandler {
    final StagePointsDialog owner;

    ConfirmClickListener(StagePointsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.saveResult(true, false);
    }
}
