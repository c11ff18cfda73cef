/*
 * Cancel callback of the publish-time confirmation. It reapplies the competition screen's dialog
 * state to the close dialog, reaching the screen through parent.parent.parent.
 */
package scoring.main;

import android.app.Dialog;
import android.content.Context;

import app.IndexSelectCallback;

class PublishCancelCallback implements IndexSelectCallback
{
    final PublishTimeSetListener parent;
    private final Dialog dialog;

    PublishCancelCallback(PublishTimeSetListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        // al cancelar desmarcar el slider
        parent.parent.parent.rmCompeticion.applyDialogState(dialog);
    }
}
