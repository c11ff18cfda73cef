/*
 * Finish-shooter click handler for the scoring screen. When the first series has neither scored
 * shots nor an interruption, it shows a confirm dialog whose Continue path runs through
 * ContinueDialogCallback and ShooterSaveCallback; otherwise it saves at once and continues through
 * FinalSaveCallback. Both paths disable the save button while saving and re-enable it when the
 * save result arrives.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class FinishShooterClick extends ClickHandler {
    final a_precPuntuacion owner;

    FinishShooterClick(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());

        // Ask for confirmation when the first series has neither shots nor an interruption
        if (!owner.grabar.serie1.HayInterrupcion && owner.grabar.serie1.TotalDisparosPuntuados() == 0) {
            // Cancel has a null callback, so declining leaves the record unsaved and the save
            // button enabled.
            Dialogs.showConfirmDialog(owner, owner.getString(R.string.s_gral_desea_continuar),
                    owner.getString(R.string.a_prec_puntuacion_tirador_sin_disparos),
                    false,
                    owner.getString(R.string.btn_continuar),
                    owner.getString(R.string.btn_Cancelar),
                    new ContinueDialogCallback(this),
                    null);
            return;
        }

        owner.saveButton.setEnabled(false);
        a_precPuntuacion.saveGrabar(v.getContext(), owner.appState.competition.CCDCompeticion, owner.grabar, true, new FinalSaveCallback(this));
    }
}
