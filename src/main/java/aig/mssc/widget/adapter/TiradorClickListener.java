/*
 * Handles the details button. It calls MsscUtils.startBackgroundTask, stores the shooter as
 * current in precisionState, then starts a_precTirador's download for that inscription and for the
 * tanda selected at click time, passing on the adapter's host callback.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;
import shooting.scoring.main.precision.a_precTirador;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class TiradorClickListener extends ClickHandler{
    final TiradorAdapter adapter;
    private final DtoPreTirador tirador;

    TiradorClickListener(TiradorAdapter adapter, final DtoPreTirador tirador) {
        super();
        this.adapter = adapter;
        this.tirador = tirador;
    }

    @Override
    public void handleClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        this.adapter.session.precisionState.tirador = this.tirador;
        a_precTirador.startDownload(v.getContext(), this.tirador.CCDPRECINSCRIPCION, this.adapter.session.precisionState.prueba.getTandaSelected().CCDCOPRUTANDA, 0, true, this.adapter.host);

    }
}
