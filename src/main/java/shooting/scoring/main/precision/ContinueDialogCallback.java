/*
 * Confirm handler for the no-shots warning raised by FinishShooterClick: it ignores the selected
 * index, disables the save button and hands the grabar record to saveGrabar, with
 * ShooterSaveCallback receiving the outcome.
 */
package shooting.scoring.main.precision;

import app.IndexSelectCallback;

import android.content.Context;

class ContinueDialogCallback implements IndexSelectCallback {
    final FinishShooterClick parent;

    ContinueDialogCallback(FinishShooterClick parent) {
        this.parent = parent;
    }

    @Override
    public void onIndexSelected(Context context, int index) {
        parent.owner.saveButton.setEnabled(false);
        a_precPuntuacion.saveGrabar(context, parent.owner.appState.competition.CCDCompeticion, parent.owner.grabar, true, new ShooterSaveCallback(this));
    }
}
