/*
 * Click handler that calls MsscUtils.startBackgroundTask with the clicked view's context, then
 * asks the given activity to reload itself.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import app.MsscUtils;

import android.view.View;

class RefreshClickListener extends ClickHandler {
    final a_prec_Seguimiento activity;

    RefreshClickListener(a_prec_Seguimiento activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        activity.reloadActivity();
    }
}
