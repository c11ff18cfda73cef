/*
 * Handles a tap on the score dialog's series-result button. It replaces the result's shots with
 * what get_disclone returns for allShots, then redraws the cells and total through refreshScores.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreResultado;

import android.view.View;

class ApplyAllShotsListener extends ClickHandler {
    final SignatureScoreDialog owner;
    ApplyAllShotsListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.result.serie1.disparos = DtoPreResultado.fase.serie.dis.get_disclone(owner.allShots);
        owner.refreshScores();
    }
}
