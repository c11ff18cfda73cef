/*
 * Background job that fetches the messages from the web service in doWork. In onDone it either
 * shows them and refreshes the list or shows a communication-error toast; the progress dialog is
 * dismissed in both cases.
 */
package scoring.main;

import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.mensajes.DtoMsg;

import android.widget.Toast;

import app.Dialogs;
import app.async.BackgroundJob;

class MensajesLoadTask implements BackgroundJob
{
    final Mensajes mensajesActivity;
    private DtoMsg[] messages;

    MensajesLoadTask(Mensajes mensajes)
    {
        mensajesActivity = mensajes;
    }

    @Override
    public void doWork()
    {
        WebServiceClient service = new WebServiceClient();
        // The result is kept in a field for onDone, which treats null as a communication error.
        messages = service.getMensajes(false);
    }

    @Override
    public void onDone()
    {
        if (messages!=null)
        {
            // cargar datos en la interfaz
            mensajesActivity.showMessages(messages);
            mensajesActivity.refreshList();
        }
        else
            Dialogs.showCustomToast(mensajesActivity.getApplicationContext(), mensajesActivity.getString(R.string.app_comu_error),
                    Toast.LENGTH_SHORT);

        try{
            mensajesActivity.progressDialog.dismiss();
        }catch(Exception e){}
    }
}
