/*
 * Click handler for the competition screen that calls app.MsscUtils.startBackgroundTask with the
 * view's context and then finishes the RM_Competicion activity.
 */
package scoring.main;

import android.view.View;

class CompetitionExitClick extends app.selvebex.widget.ClickHandler {
    final RM_Competicion activity;

    CompetitionExitClick(final RM_Competicion activity)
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
