/*
 * Click handler that starts the shared background task for the clicked view's context and then
 * asks the scoring screen to request a reshoot.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class ResultsClickListener extends ClickHandler {
    final Stages_Puntuacion stages;

    ResultsClickListener(Stages_Puntuacion stages) {
        super();
        this.stages = stages;
    }

    @Override
    public void onClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        this.stages.requestReshoot();
    }
}
