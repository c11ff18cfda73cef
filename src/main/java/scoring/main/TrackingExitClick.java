/*
 * Click handler for the tracking screen that calls app.MsscUtils.startBackgroundTask with the
 * view's context and then finishes the RM_Seguimiento activity.
 */
package scoring.main;

import android.view.View;

class TrackingExitClick extends app.selvebex.widget.ClickHandler {
    final RM_Seguimiento activity;

    TrackingExitClick(final RM_Seguimiento activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        app.MsscUtils.startBackgroundTask(view.getContext());
        this.activity.finish();
    }
}
