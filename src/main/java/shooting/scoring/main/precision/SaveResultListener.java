/*
 * Callback that GuardarClickListener passes to saveShooterTanda; it ignores the value it receives
 * and calls a_precPrueba.saveShooter for the current prueba with a PreTandaCallback.
 */
package shooting.scoring.main.precision;

import android.content.Context;

import app.ValueCallback;

class SaveResultListener implements ValueCallback {
    final GuardarClickListener parent;

    SaveResultListener(final GuardarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(final Context context, final Object tag) {
        a_precPrueba.saveShooter(context, parent.tirador.appState.precisionState.prueba.CCDCOPRU, new PreTandaCallback(this));
    }
}
