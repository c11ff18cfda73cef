/*
 * Background job that sends an array of series-closing signatures to the web service and reports
 * the outcome on the owning tanda screen. doWork runs the network call and stores the reply in
 * result; onDone then shows an error toast if needed, dismisses the progress dialog and notifies
 * the callback, so onDone must run after doWork.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;

import android.app.ProgressDialog;
import android.widget.Toast;

class CloseSignatureTask implements BackgroundJob {
    private final DtoPreTandaCierreFirma[] signatures;
    final a_precTanda owner;
    private final ProgressDialog dialog;
    private final ValueCallback callback;
    private DtoResultado result;

    CloseSignatureTask(a_precTanda a_precTanda, DtoPreTandaCierreFirma[] signatures, ProgressDialog progressDialog, ValueCallback valueCallback) {
        this.owner = a_precTanda;
        this.signatures = signatures;
        this.dialog = progressDialog;
        this.callback = valueCallback;
    }

    @Override
    public void doWork() {
        WebServiceClient service = new WebServiceClient();
        result = service.closePreTandaFirmas(signatures);
    }

    @Override
    public void onDone() {
        // A null reply and a non-positive Correctas count both count as failure, and the callback
        // still runs afterwards with a null value.
        if (result == null || result.Correctas <= 0) {
            Dialogs.showCustomToast(owner, owner.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

        if (callback != null) {
            callback.onValue(owner, null);
        }
    }
}
