/*
 * Confirm callback of the publish-time prompt. It asks the competition screen to close the
 * competition at the chosen time and passes along the close dialog.
 */
package scoring.main;

import android.app.Dialog;
import android.content.Context;

import java.util.Date;

import app.IndexSelectCallback;

class PublishConfirmCallback implements IndexSelectCallback
{
    final PublishTimeSetListener parent;
    private final Dialog dialog;
    /**
     * Time picked in the time picker, fixed when the confirmation was built.
     */
    private final Date publishTime;

    PublishConfirmCallback(PublishTimeSetListener parent, Dialog dialog, Date publishTime)
    {
        this.parent = parent;
        this.dialog = dialog;
        this.publishTime = publishTime;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        parent.parent.parent.rmCompeticion.closeCompetitionAt(dialog, publishTime);
    }
}
