/*
 * Click handler for the messages screen that notifies the background-task helper and then restarts
 * the messages activity.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MensajesCloseClickListener extends ClickHandler
{
    final Mensajes mensajes;

    MensajesCloseClickListener(Mensajes mensajes)
    {
        this.mensajes = mensajes;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());
        // reiniciar actividad
        mensajes.restartActivity();
    }
}
