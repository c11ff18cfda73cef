/*
 * Click handler that starts the shared background-task helper, then calls
 * a_precTirador.startDownload with the current shooter's inscription code and the selected tanda's
 * code, passing 0, true and no callback.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class LaunchShooterClick extends ClickHandler {
    final a_precPuntuacion owner;

    LaunchShooterClick(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        a_precTirador.startDownload(v.getContext(), owner.appState.precisionState.tirador.CCDPRECINSCRIPCION, owner.appState.precisionState.prueba.getTandaSelected().CCDCOPRUTANDA, 0, true, null);
    }
}
