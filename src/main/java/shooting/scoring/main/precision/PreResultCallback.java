/*
 * Stores a prueba result in the shared precision state, advances the series and forwards the
 * value.
 */
package shooting.scoring.main.precision;

import app.App;
import app.AppState;
import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPreResultado;

import android.content.Context;

class PreResultCallback implements ValueCallback {
    private final ValueCallback callback;

    PreResultCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onValue(Context context, Object value) {
        // The app state is fetched before the type check; anything that is not a DtoPreResultado,
        // including null, is ignored and the callback is not called.
        AppState state = App.getValidState();
        if (value == null || !(value instanceof DtoPreResultado)) {
            return;
        }

        state.precisionState.result = (DtoPreResultado) value;
        a_precPuntuacion.advanceSerie();

        // The wrapped callback is called only after advanceSerie, with the same value.
        if (callback != null) {
            callback.onValue(context, value);
        }
    }
}
