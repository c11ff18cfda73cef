/*
 * Background job that sends shooter check entries to the web service, then updates the tanda
 * screen. doWork stores the service reply; onDone closes the tanda screen on success unless the
 * competition is a plato one, shows an error toast when the reply is null, and dismisses the
 * progress dialog either way.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPreTiradorCheck;

import android.app.ProgressDialog;
import android.widget.Toast;

class SaveChecksTask implements BackgroundJob {
    private final DtoPreTiradorCheck[] checks;
    final a_precTanda owner;
    private final ProgressDialog dialog;
    private DtoResultado result;

    SaveChecksTask(a_precTanda owner, DtoPreTiradorCheck[] checks, ProgressDialog dialog) {
        this.owner = owner;
        this.checks = checks;
        this.dialog = dialog;
    }

    @Override
    public void doWork() {
        WebServiceClient service = new WebServiceClient();
        result = service.checkPreTiradores(checks, false);
    }

    @Override
    public void onDone() {
        // Any non-null reply counts as success; unlike the other jobs in this package, its
        // Correctas value is not checked.
        if (result != null) {
            if (!owner.appState.competition.esPlato()) {
                owner.finish();
            }
        } else {
            Dialogs.showCustomToast(owner.getApplicationContext(), owner.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
