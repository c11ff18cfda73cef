/*
 * Opens a new-message dialog on the messages screen after notifying the background-task helper;
 * the dialog starts from an empty message object.
 */
package scoring.main;

import aig.mssc.webservice.mensajes.DtoMsg;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.MessageDialog;

class MensajesComposeClickListener extends ClickHandler
{
    final Mensajes mensajes;

    MensajesComposeClickListener(Mensajes mensajes)
    {
        this.mensajes = mensajes;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());

        // invocar diálogo de "nuevo mensaje"
        MessageDialog dialog = new MessageDialog(source.getContext(), new DtoMsg());
        // A failure while showing the dialog is swallowed, and the screen stays as it was.
        try{
            dialog.show();
        }catch(Exception e){}
    }
}
