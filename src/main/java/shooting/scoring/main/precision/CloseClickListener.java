/*
 * Click handler that calls MsscUtils.startBackgroundTask with the clicked view's context, then
 * closes the given activity with finish().
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import app.MsscUtils;

import android.view.View;

class CloseClickListener extends ClickHandler {
    final a_prec_Seguimiento activity;

    CloseClickListener(a_prec_Seguimiento activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        activity.finish();
    }
}
