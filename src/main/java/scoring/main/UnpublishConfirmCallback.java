/*
 * Confirm callback of the unpublish prompt. It calls closeCompetitionAt with the close dialog and
 * a null time; the publish path passes the chosen time there instead.
 */
package scoring.main;

import android.app.Dialog;
import android.content.Context;

import app.IndexSelectCallback;

class UnpublishConfirmCallback implements IndexSelectCallback
{
    final PublishToggleClickListener parent;
    private final Dialog dialog;

    UnpublishConfirmCallback(PublishToggleClickListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        parent.parent.rmCompeticion.closeCompetitionAt(dialog, null);
    }
}
