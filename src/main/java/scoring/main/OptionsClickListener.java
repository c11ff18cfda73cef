/*
 * Click handler that first starts the shared background task for the clicked view's context and
 * then asks the scoring screen to show its division dialog.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class OptionsClickListener extends ClickHandler {
    final Stages_Puntuacion stages;

    OptionsClickListener(Stages_Puntuacion stages) {
        super();
        this.stages = stages;
    }

    @Override
    public void onClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        this.stages.showDivisionDialog();
    }
}
