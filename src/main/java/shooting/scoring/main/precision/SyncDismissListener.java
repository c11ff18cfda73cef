/*
 * When the sync wait dialog closes, decides how to refresh the tanda screen from the repository's
 * sync status.
 */
package shooting.scoring.main.precision;

import app.App;
import aig.mssc.webservice.datos.DtoSync;

import android.content.DialogInterface;

class SyncDismissListener implements DialogInterface.OnDismissListener {
    final a_precTanda owner;

    SyncDismissListener(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DtoSync snapshot = App.getRepository().getSyncStatus(owner.appState.competition.CCDCompeticion, owner.appState.competition.esRC());
        // Pending precision results (ResultadosPrec above 0) mean the cached shooters are rebound
        // and redrawn; with no snapshot or nothing pending, the tanda is loaded again.
        if (snapshot != null && snapshot.ResultadosPrec > 0) {
            owner.setTiradores(owner.appState.precisionState.tiradores);
            owner.refreshAdapter();
            return;
        }

        owner.loadTanda();
    }
}
