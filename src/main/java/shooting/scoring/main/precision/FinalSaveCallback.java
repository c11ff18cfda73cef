/*
 * Handles the saveGrabar outcome for FinishShooterClick when no confirmation was needed.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoResultado;

import android.content.Context;

class FinalSaveCallback implements ValueCallback {
    final FinishShooterClick parent;

    FinalSaveCallback(FinishShooterClick parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        // The save button is re-enabled before the result is checked, so a failed save leaves it
        // usable; a null or non-positive Correctas result ends the chain, otherwise openNextPrueba
        // runs and reports to FinalResultCallback.
        parent.owner.saveButton.setEnabled(true);
        if (value == null || ((DtoResultado) value).Correctas <= 0) {
            return;
        }

        a_precPuntuacion.openNextPrueba(context, parent.owner.appState.competition.CCDCompeticion, parent.owner.grabar.CCDPRECINS_PRU, true, new FinalResultCallback(this));
    }
}
