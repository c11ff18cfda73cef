/*
 * Each run reads the repository's sync status for the current competition. With no pending
 * precision results, it dismisses the wait dialog and removes itself from the owner's handler;
 * otherwise it shows the pending count and asks the owner to schedule the next run.
 */
package shooting.scoring.main.precision;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoSync;

import android.app.Dialog;
import android.widget.TextView;

/**
 * Polls the repository's sync status while the waiting dialog is open.
 */
class SyncPollRunnable implements Runnable {
    final a_precTanda owner;
    private final TextView textView;
    private final Dialog dialog;

    SyncPollRunnable(a_precTanda owner, TextView textView, Dialog dialog) {
        this.owner = owner;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            DtoSync snapshot = App.getRepository().getSyncStatus(owner.appState.competition.CCDCompeticion, owner.appState.competition.esRC());
            // A null snapshot is treated the same as zero pending results.
            if (snapshot == null || snapshot.ResultadosPrec <= 0) {
                dialog.dismiss();
                owner.handler.removeCallbacks(this);
            } else {
                textView.setText(String.format(App.getContext().getString(R.string.s_gral_esperando_datos), snapshot.ResultadosPrec));
                if (textView != null) {
                    owner.scheduleRefresh(textView, dialog);
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from the repository, is logged and ends this run
            // without scheduling another.
            MsscUtils.logException(ex);
        }
    }
}
