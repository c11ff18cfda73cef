/*
 * Background loader run in two steps: doWork asks the web service for the shooters of one tanda
 * and keeps the array, then onDone hands it to the callback or shows an error toast. onDone also
 * dismisses the static progressDialog of a_precTanda rather than a dialog passed in.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.content.Context;
import android.widget.Toast;

/**
 * Fetches the shooters of one tanda of a prueba and passes them to the callback.
 */
class LoadShootersTask implements BackgroundJob {
    private final Context context;
    private final boolean includeResults;
    private final int tandaCode;
    private final int pruebaCode;
    private final int tandaType;
    private final boolean includeWp;
    private final ValueCallback callback;
    /**
     * Set by doWork and read by onDone, so onDone must run after doWork.
     */
    private DtoPreTirador[] shooters;

    LoadShootersTask(int pruebaCode, int tandaCode, int tandaType, boolean includeResults, boolean includeWp, ValueCallback callback, Context context) {
        this.pruebaCode = pruebaCode;
        this.tandaCode = tandaCode;
        this.tandaType = tandaType;
        this.includeResults = includeResults;
        this.includeWp = includeWp;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void doWork() {
        WebServiceClient service = new WebServiceClient();
        // The fourth argument is always 0; includeResults and includeWp are passed through
        // unchanged.
        shooters = service.getPreTiradores(pruebaCode, tandaCode, tandaType, 0, includeResults, includeWp);
    }

    @Override
    public void onDone() {
        // Only a null array counts as failure; an empty array still reaches the callback, and a
        // null callback drops the result.
        if (shooters != null) {
            if (callback != null) {
                callback.onValue(context, shooters);
            }
        } else {
            Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }

        // The dialog is dismissed on both paths, and any error from dismiss is ignored.
        try {
            a_precTanda.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
