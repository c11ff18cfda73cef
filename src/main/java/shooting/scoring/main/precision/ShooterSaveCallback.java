/*
 * Handles the saveGrabar outcome on the confirmed no-shots path started by ContinueDialogCallback,
 * in the same way as FinalSaveCallback.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoResultado;

import android.content.Context;

class ShooterSaveCallback implements ValueCallback {
    final ContinueDialogCallback parent;

    ShooterSaveCallback(ContinueDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        // The save button is re-enabled first; a null result or non-positive Correctas ends the
        // chain, otherwise openNextPrueba runs and reports to ShooterSaveResultCallback.
        parent.parent.owner.saveButton.setEnabled(true);
        if (value == null || ((DtoResultado) value).Correctas <= 0) {
            return;
        }

        a_precPuntuacion.openNextPrueba(context, parent.parent.owner.appState.competition.CCDCompeticion, parent.parent.owner.grabar.CCDPRECINS_PRU, true, new ShooterSaveResultCallback(this));
    }
}
