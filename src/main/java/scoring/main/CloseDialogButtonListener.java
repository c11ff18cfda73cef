/*
 * Closes the close-competition dialog when its close button is tapped, after first notifying the
 * background-task helper with the tapped view's context.
 */
package scoring.main;

import android.app.Dialog;
import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class CloseDialogButtonListener extends ClickHandler
{
    final RmCompeticionCloseClickListener parent;
    private final Dialog dialog;

    CloseDialogButtonListener(RmCompeticionCloseClickListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());
        // ocultar el diálogo de cierre
        try{
            // Any exception thrown by dismiss is swallowed, so the click ends quietly whatever
            // happens.
            dialog.dismiss();
        }catch(Exception e){}
    }
}
