/*
 * Callback for the resolution dialog opened by InterruptionToggleClick.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoEnum;

import android.content.Context;

class DefaultResolutionCallback implements ValueCallback {
    final InterruptionToggleClick parent;

    DefaultResolutionCallback(InterruptionToggleClick parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        // A null value means nothing was chosen; only an unset type (0) then falls back to
        // Menores, so any earlier choice is kept.
        if (value == null && parent.owner.grabar.TipoResolInter == 0) {
            parent.owner.grabar.TipoResolInter = DtoEnum.TE_TipoResolucion_Interrupcion.Menores.getNumericType();
        }
    }
}
