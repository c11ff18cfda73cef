/*
 * Handles the shooter-name button by making preShooter the current tirador in the shared precision
 * state and calling session.self(). It then starts a_precTirador.startDownload for that
 * inscription and the selected tanda, passing on the dialog's callback.
 */
package app.selvebex.widget;

import app.MsscUtils;
import shooting.scoring.main.precision.a_precTirador;

import android.view.View;

class OpenShooterListener extends ClickHandler {
    final SignatureScoreDialog owner;
    OpenShooterListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.session.precisionState.tirador = owner.preShooter;
        owner.session.self();
        a_precTirador.startDownload(owner.getOwnerActivity(), owner.preShooter.CCDPRECINSCRIPCION, owner.session.precisionState.prueba.getTandaSelected().CCDCOPRUTANDA, 0, true, owner.callback);
    }
}
