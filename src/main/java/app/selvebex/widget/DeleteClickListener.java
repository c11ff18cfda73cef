/*
 * Asks the user to confirm deleting the current element result of a StagePointsDialog. It reads
 * the dialog's result_object and looks up its target in the competition to name it in the prompt.
 * The positive button goes to DeleteConfirmListener, which does the removal; the negative button
 * only closes the alert.
 */
package app.selvebex.widget;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoTarget;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener extends ClickHandler {
    final StagePointsDialog owner;

    DeleteClickListener(StagePointsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        // With no stored result there is nothing to delete, so neither the background task nor the
        // prompt starts.
        if (owner.result_object == null)
            return;
        MsscUtils.startBackgroundTask(v.getContext());
        DtoTarget t = owner.appSession.competition.getTarget(owner.result_object.CCDTARGET);
        // An unknown target code gives an empty name, so the message ends with just "?".
        String strTarget = ((t != null) ? t.CTYPE : "");

        // Any failure while building or showing the alert is swallowed, and the click then has no
        // visible effect.
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
            alert.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.a_stage_puntuacion_eliminar_un_elemento)
                    .setMessage(v.getContext().getString(R.string.a_stage_puntuacion_desea_eliminar_el_elemento) + strTarget + "?")
                    .setPositiveButton(v.getContext().getString(R.string.btn_eliminar), new DeleteConfirmListener(this))
                    .setNegativeButton(v.getContext().getString(R.string.btn_Cancelar), null)
                    .show();
        } catch (Exception ignored) {
        }
    }
}
