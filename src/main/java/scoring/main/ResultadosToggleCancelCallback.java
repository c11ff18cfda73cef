/*
 * Cancel callback of the results-loading confirmation. It reapplies the competition screen's
 * dialog state to the close dialog, reaching the screen through parent.parent.rmCompeticion.
 */
package scoring.main;

import android.app.Dialog;
import android.content.Context;

import app.IndexSelectCallback;

class ResultadosToggleCancelCallback implements IndexSelectCallback
{
    final ResultadosToggleClickListener parent;
    private final Dialog dialog;

    ResultadosToggleCancelCallback(ResultadosToggleClickListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        // restaurar valor
        parent.parent.rmCompeticion.applyDialogState(dialog);
    }
}
