/*
 * Loads the shooter detail for a competition and stage from the web service in doWork. In onDone
 * it stores the detail on the master and fills the view, or shows an error toast.
 */
package scoring.main;

import android.widget.Toast;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

class MasterTiradorDetalleLoadTask implements BackgroundJob {
    final Stages_Tirador_Master master;
    private final int competicionCod;
    private final int stageCod;
    private DtoTiradorDetalle detalle;

    MasterTiradorDetalleLoadTask(Stages_Tirador_Master owner, int comp, int stage) {
        master = owner;
        competicionCod = comp;
        stageCod = stage;
    }

    @Override
    public void doWork() {
        detalle = new WebServiceClient().fetchTiradorDetalle(competicionCod, stageCod);
    }

    @Override
    public void onDone() {
        // On a null result, the master keeps its previous detail and fillView is not called.
        if (detalle != null) {
            master.detail = detalle;
            master.fillView();
        } else {
            Dialogs.showCustomToast(master.getApplicationContext(), master.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }
        // The progress dialog is dismissed on both paths, and exceptions from dismiss are ignored.
        try {
            master.pd.dismiss();
        } catch (Exception ignore) {
        }
    }
}
