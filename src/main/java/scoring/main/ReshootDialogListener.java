/*
 * Dialog button handler for a reshoot: when the current stage result has no reshoot reason yet, it
 * opens the reshoot reason choice list and leaves the reload to ReshootReasonCallback; otherwise
 * it reloads the scores at once.
 */
package scoring.main;

import android.content.DialogInterface;

import app.Dialogs;
import app.MsscUtils;

class ReshootDialogListener implements DialogInterface.OnClickListener {
    final Stages_Puntuacion stages;

    ReshootDialogListener(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MsscUtils.isBlank(stages.appState.stageState.result.reshoot_motivo)) {
            Dialogs.showChoiceDialog(stages, R.array.s_reshoot, new ReshootReasonCallback(this));
        } else {
            stages.reloadScores();
        }
    }
}
