/*
 * Click handler that opens a series results dialog over the current stage result's series and sets
 * SeriesSelectedCallback to receive the edited series.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.StringResultsDialog;

class SeriesEditClickListener extends ClickHandler {
    final Stages_Puntuacion stages;

    SeriesEditClickListener(Stages_Puntuacion stages) {
        super();
        this.stages = stages;
    }

    @Override
    public void onClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        StringResultsDialog fragment = new StringResultsDialog(v.getContext(), this.stages.appState.stageState.result.series);
        fragment.setListener(new SeriesSelectedCallback(this));
        // Any exception from showing the dialog is swallowed, and the click then has no further
        // effect.
        try {
            fragment.show();
        } catch (Exception e) {
        }
    }
}
