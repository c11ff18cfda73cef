package scoring.main;

import android.widget.Toast;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

/**
 * Fetches the detalle in doWork, then always loads the stage scores in onDone, even when the
 * fetch failed.
 */
class TiradorDetalleLoadTask implements BackgroundJob {
    final Stages_Tirador tiradorOwner;
    private final int competicionCod;
    private final int stageCod;
    private DtoTiradorDetalle detalle;

    TiradorDetalleLoadTask(Stages_Tirador owner, int comp, int stage) {
        tiradorOwner = owner;
        competicionCod = comp;
        stageCod = stage;
    }

    @Override
    public void doWork() {
        detalle = new WebServiceClient().getTiradorDetalle(competicionCod, stageCod);
    }

    @Override
    public void onDone() {
        // On null the previous detalle stays in appState and only a toast reports the failure.
        if (detalle != null) {
            tiradorOwner.appState.stageState.shooter = detalle;
        } else {
            Dialogs.showCustomToast(tiradorOwner.getApplicationContext(), tiradorOwner.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }
        // A failed dismiss is swallowed so loadStageScores still runs.
        try {
            tiradorOwner.progressDialog.dismiss();
        } catch (Exception e) {
        }
        tiradorOwner.loadStageScores(competicionCod, stageCod);
    }
}
