/*
 * Listens to one row's presence toggle. It calls MsscUtils.startBackgroundTask, then copies the
 * new checked state into Presentado of the selected prueba of the shooter at this position. Rows
 * with no selected prueba are left unchanged.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;

import android.widget.CompoundButton;

class PresentadoListener implements CompoundButton.OnCheckedChangeListener{
    private final int position;
    final TiradorAdapter adapter;

    PresentadoListener(TiradorAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        MsscUtils.startBackgroundTask(buttonView.getContext());
        final DtoPreTiradorPru p = adapter.tiradores[this.position].getPruebaSelected();
        if (p != null)
            p.Presentado = isChecked;
    }
}
