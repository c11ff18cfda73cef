/*
 * Selects a shooter on the plate screen and starts downloading that shooter's data for the
 * inscription and the currently selected relay.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.view.View;

class ShooterClickListener extends ClickHandler {
    final a_plato_quick screen;
    private final DtoPreTirador tirador;

    ShooterClickListener(a_plato_quick parent, DtoPreTirador tirador) {
        this.screen = parent;
        this.tirador = tirador;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        this.screen.appState.precisionState.tirador = tirador;
        // getTandaSelected must return a relay here, because its code decides which relay's data
        // is downloaded.
        a_precTirador.startDownload(screen, tirador.CCDPRECINSCRIPCION, tirador.getTandaSelected().CCDCOPRUTANDA, 0, true, null);
    }
}
