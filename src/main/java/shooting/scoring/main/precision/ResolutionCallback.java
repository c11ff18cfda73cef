/*
 * Callback for the resolution dialog opened by ResolutionClick; unlike DefaultResolutionCallback,
 * it always refreshes the display afterwards.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoEnum;

import android.content.Context;

class ResolutionCallback implements ValueCallback {
    final ResolutionClick parent;

    ResolutionCallback(ResolutionClick parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        // With no choice made and no type set yet (0), Menores is used as the default.
        if (value == null && parent.owner.grabar.TipoResolInter == 0) {
            parent.owner.grabar.TipoResolInter = DtoEnum.TE_TipoResolucion_Interrupcion.Menores.getNumericType();
        }

        parent.owner.refreshDisplay();
    }
}
