/*
 * Selector callback that, on confirmation, converts the chosen pairs into selection codes, stores
 * them as the app state's selectedIds, and has the tracking activity load control data for those
 * same codes.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoPairSelector;

import android.content.Context;

import java.util.List;

class TrackingSelectionListener implements app.selvebex.widget.SelectorCallback {
    final RM_Seguimiento activity;

    TrackingSelectionListener(final RM_Seguimiento activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm(final Context context, final List<DtoPairSelector> lista)
    {
        this.activity.appState.selectedIds = DtoPairSelector.getSelectionCodes(lista);
        this.activity.loadControl(this.activity.appState.selectedIds);
    }
}
