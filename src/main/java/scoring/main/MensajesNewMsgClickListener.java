/*
 * Behaves the same as the compose handler: it notifies the background-task helper and opens a
 * new-message dialog for an empty message.
 */
package scoring.main;

import aig.mssc.webservice.mensajes.DtoMsg;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.MessageDialog;

class MensajesNewMsgClickListener extends ClickHandler
{
    final Mensajes mensajes;

    MensajesNewMsgClickListener(Mensajes mensajes)
    {
        this.mensajes = mensajes;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());

        MessageDialog dialog = new MessageDialog(source.getContext(), new DtoMsg());
        // Errors while showing the dialog are swallowed.
        try{
            dialog.show();
        }catch(Exception e){}
    }
}
