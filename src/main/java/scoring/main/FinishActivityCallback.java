/*
 * Index-selection callback that closes the scoring screen whichever index is chosen, ignoring both
 * the context and the index.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class FinishActivityCallback implements IndexSelectCallback {
    final Stages_Puntuacion stages;

    FinishActivityCallback(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        this.stages.finish();
    }
}
