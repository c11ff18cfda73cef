/*
 * Click handler for the competition screen that calls app.MsscUtils.startBackgroundTask with the
 * view's context and then calls restart on the RM_Competicion activity.
 */
package scoring.main;

import android.view.View;

class CompetitionRefreshClick extends app.selvebex.widget.ClickHandler {
    final RM_Competicion activity;

    CompetitionRefreshClick(final RM_Competicion activity)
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
