/*
 * Runs when the publish time picker is dismissed. It reapplies the competition screen's dialog
 * state to the close dialog, reaching the screen through parent.parent.
 */
package scoring.main;

import android.app.Dialog;
import android.content.DialogInterface;

class PublishDialogDismissListener implements DialogInterface.OnDismissListener
{
    final PublishToggleClickListener parent;
    private final Dialog dialog;

    PublishDialogDismissListener(PublishToggleClickListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // restaurar valor
        parent.parent.rmCompeticion.applyDialogState(dialog);
    }
}
