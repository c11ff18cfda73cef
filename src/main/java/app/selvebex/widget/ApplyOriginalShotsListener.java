/*
 * Handles a tap on the score dialog's total-result button. It replaces the result's shots with
 * what get_disclone returns for originalShots, then redraws the cells and total through
 * refreshScores.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreResultado;

import android.view.View;

class ApplyOriginalShotsListener extends ClickHandler {
    final SignatureScoreDialog owner;
    ApplyOriginalShotsListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.result.serie1.disparos = DtoPreResultado.fase.serie.dis.get_disclone(owner.originalShots);
        owner.refreshScores();
    }
}
