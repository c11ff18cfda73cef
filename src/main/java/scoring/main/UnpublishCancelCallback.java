/*
 * Cancel callback of the unpublish prompt. It reapplies the competition screen's dialog state to
 * the close dialog, reaching the screen through parent.parent.rmCompeticion.
 */
package scoring.main;

import android.app.Dialog;
import android.content.Context;

import app.IndexSelectCallback;

class UnpublishCancelCallback implements IndexSelectCallback
{
    final PublishToggleClickListener parent;
    private final Dialog dialog;

    UnpublishCancelCallback(PublishToggleClickListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        // al cancelar desmarcar el slider
        parent.parent.rmCompeticion.applyDialogState(dialog);
    }
}
