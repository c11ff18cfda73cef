/*
 * Background job that closes the current tanda of the selected prueba on the web service, using
 * the prueba code and tanda id held in the shared precision state. On success, onDone dismisses
 * the progress dialog and reopens the tanda screen through reopenWithMode; on a null or
 * non-positive Correctas result, it shows an error toast and only dismisses the dialog.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;

import android.app.ProgressDialog;
import android.widget.Toast;

class FinishTestTask implements BackgroundJob {
    final a_precTanda owner;
    private DtoResultado result;
    private final ProgressDialog dialog;

    FinishTestTask(a_precTanda owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void doWork() {
        WebServiceClient service = new WebServiceClient();
        result = service.closePreTanda(owner.appState.precisionState.prueba.CCDCOPRU, owner.appState.precisionState.tandaId);
    }

    @Override
    public void onDone() {
        if (result != null && result.Correctas > 0) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }

            owner.reopenWithMode();
            return;
        }

        Dialogs.showCustomToast(owner, owner.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
