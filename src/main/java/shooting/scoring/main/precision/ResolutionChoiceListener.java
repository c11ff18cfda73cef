/*
 * Click listener for the resolution list dialog: it writes the chosen entry's numeric type into
 * the shooter's record, then passes the chosen enum item to the callback.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoEnum;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class ResolutionChoiceListener implements DialogInterface.OnClickListener {
    final a_precPuntuacion owner;
    private final ArrayAdapter adapter;
    private final ValueCallback callback;

    ResolutionChoiceListener(a_precPuntuacion owner, ArrayAdapter adapter, ValueCallback callback) {
        this.owner = owner;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        // Each adapter item must be a TE_TipoResolucion_Interrupcion, or this cast fails; the
        // record is updated before the callback runs, so the callback sees the new type.
        owner.grabar.TipoResolInter = ((DtoEnum.TE_TipoResolucion_Interrupcion) adapter.getItem(i)).getNumericType();
        if (callback != null) {
            callback.onValue(owner, adapter.getItem(i));
        }
    }
}
