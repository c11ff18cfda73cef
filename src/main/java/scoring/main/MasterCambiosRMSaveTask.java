/*
 * Sends a DtoCambiosRM to the web service in doWork and acts on the reply in onDone. A success
 * opens the master's escuadra activity and a failure shows an error toast.
 */
package scoring.main;

import android.widget.Toast;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoCambiosRM;
import aig.mssc.webservice.datos.DtoResultado;

class MasterCambiosRMSaveTask implements BackgroundJob {
    final Stages_Tirador_Master master;
    private final DtoCambiosRM cambios;
    private DtoResultado resultado;

    MasterCambiosRMSaveTask(Stages_Tirador_Master owner, DtoCambiosRM changes) {
        master = owner;
        cambios = changes;
    }

    @Override
    public void doWork() {
        resultado = new WebServiceClient().saveCambiosRM(cambios);
    }

    @Override
    public void onDone() {
        // Success needs a non-null result with Correctas above 0. For example, a result with
        // Correctas 0 counts as a failure and only shows the toast.
        if (resultado != null && resultado.Correctas > 0) {
            master.openEscuadraActivity();
        } else {
            Dialogs.showCustomToast(master.getApplicationContext(), master.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }
        // The progress dialog is dismissed after either outcome, and any exception from dismiss is
        // ignored.
        try {
            master.pd.dismiss();
        } catch (Exception ignore) {
        }
    }
}
