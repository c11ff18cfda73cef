/*
 * Result listener that copies the dialog's checked state into the screen's dqAllowed flag and
 * restarts the stage only when allowed is true.
 */
package scoring.main;

import android.content.Context;

import app.selvebex.widget.ResultListener2;

class StageToggleCallback implements ResultListener2 {
    final Stages_Puntuacion stages;

    StageToggleCallback(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onResult(Context context, boolean checked, boolean allowed) {
        this.stages.dqAllowed = checked;
        if (allowed) {
            this.stages.restartStage();
        }
    }
}
