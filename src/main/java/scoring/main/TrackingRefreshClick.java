/*
 * Click handler for the tracking screen that calls app.MsscUtils.startBackgroundTask with the
 * view's context and then calls restart on the RM_Seguimiento activity.
 */
package scoring.main;

import android.view.View;

class TrackingRefreshClick extends app.selvebex.widget.ClickHandler {
    final RM_Seguimiento activity;

    TrackingRefreshClick(final RM_Seguimiento activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        app.MsscUtils.startBackgroundTask(view.getContext());
        this.activity.restart();
    }
}
