/*
 * Loads the progress data for the current precision test and hands it to the activity. doWork
 * fetches it by the test's CCDCOPRU into loaded. onDone reads that field, so it must run after
 * doWork; it stores the result in activity.control and calls bindData, or shows the app_comu_error
 * toast when the result is null.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.seguimiento.DtoPreControlDesarrollo;

import app.Dialogs;
import app.async.BackgroundJob;

import android.widget.Toast;

class ControlLoadTask implements BackgroundJob {
    final a_prec_Seguimiento activity;
    private DtoPreControlDesarrollo loaded;

    ControlLoadTask(a_prec_Seguimiento activity) {
        this.activity = activity;
    }

    @Override
    public void doWork() {
        loaded = new WebServiceClient().getPreControlDesarrollo(
                activity.appState.precisionState.prueba.CCDCOPRU);
    }

    @Override
    public void onDone() {
        if (loaded != null) {
            activity.control = loaded;
            activity.bindData();
        } else {
            Dialogs.showCustomToast(activity.getApplicationContext(),
                    activity.getString(R.string.app_comu_error),
                    Toast.LENGTH_SHORT);
        }
        // The activity's ventana is dismissed on success and on failure alike, and any exception
        // from dismissing it is swallowed.
        try {
            activity.ventana.dismiss();
        } catch (Exception ignored) {
        }
    }
}
