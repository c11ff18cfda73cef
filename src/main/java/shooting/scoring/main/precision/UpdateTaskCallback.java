/*
 * Sends a shooter tanda update to the web service in doWork and reports the outcome in onDone. The
 * given callback receives the update DTO only when a reply exists and MsscUtils.checkSaveResult
 * accepts it.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;

import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.BackgroundJob;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class UpdateTaskCallback implements BackgroundJob {
    private final DtoPreTiradorTandaUPD upd;
    private final Context context;
    private final ValueCallback callback;
    private final ProgressDialog dialog;
    /**
     * Null until doWork stores the reply; a null reply shows the short error toast instead of
     * calling the callback.
     */
    private DtoResultado resultado;

    UpdateTaskCallback(final DtoPreTiradorTandaUPD u, final Context c, final ValueCallback cb, final ProgressDialog dlg) {
        upd = u;
        context = c;
        callback = cb;
        dialog = dlg;
    }

    @Override
    public void doWork() {
        resultado = new WebServiceClient().updatePreTiradorTanda(upd);
    }

    @Override
    public void onDone() {
        if (resultado != null) {
            // When checkSaveResult returns false, nothing more happens here besides closing the
            // dialog.
            if (MsscUtils.checkSaveResult(context, resultado, true, false)) {
                if (callback != null) {
                    callback.onValue(context, upd);
                }
            }
        } else {
            Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }

        /* cerrar el dialogo */
        try {
            // Exceptions from dismiss are ignored, as in DistribuidoraTask.
            dialog.dismiss();
        } catch (final Exception ignore) {
        }
    }
}
