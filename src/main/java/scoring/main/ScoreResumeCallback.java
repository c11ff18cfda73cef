/*
 * Index-selection callback that, for any choice, clears the screen's reshootAllowed flag before
 * calling confirmReshoot, so that call already sees it false.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class ScoreResumeCallback implements IndexSelectCallback {
    final Stages_Puntuacion stages;

    ScoreResumeCallback(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        stages.reshootAllowed = false;
        stages.confirmReshoot();
    }
}
