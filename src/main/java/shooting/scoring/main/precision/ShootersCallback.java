/*
 * Callback that passes a loaded shooter array to bindTiradores on the owning tanda screen; the
 * value must be a DtoPreTirador array or null.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.content.Context;

class ShootersCallback implements ValueCallback {
    final a_precTanda owner;

    ShootersCallback(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Context context, Object value) {
        owner.bindTiradores((DtoPreTirador[]) value);
    }
}
