/*
 * Save handler that copies the referees toggle into the stage state, calls self() on the app
 * state, and then restarts the RM_Competicion activity.
 */
package scoring.main;

import android.view.View;

class CompetitionSaveClick extends app.selvebex.widget.ClickHandler {
    final RM_Competicion activity;

    CompetitionSaveClick(final RM_Competicion activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.appState.stageState.includeReferees = this.activity.includeRefereesToggle.isChecked();
        this.activity.appState.self();
        this.activity.restart();
    }
}
