/*
 * Fetches the shooter's stage result in doWork. In onDone it may fall back to the local
 * repository, then stores the result in the shared stage state, persists it and rebinds the stage
 * view.
 */
package scoring.main;

import android.widget.Toast;

import app.App;
import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoStageResultado;

class StageResultadoLoadTask implements BackgroundJob {
    final Stages_Tirador tiradorOwner;
    private final int competicionCod;
    private final int stageCod;
    private DtoStageResultado resultado;

    StageResultadoLoadTask(Stages_Tirador owner, int comp, int stage) {
        tiradorOwner = owner;
        competicionCod = comp;
        stageCod = stage;
    }

    @Override
    public void doWork() {
        resultado = new WebServiceClient().getTiradorResultado(competicionCod, stageCod);
    }

    @Override
    public void onDone() {
        // A null or Cod_Stage 0 response falls back to the repository's stored copy, but only if
        // one exists.
        if ((resultado == null || resultado.Cod_Stage == 0) &&
                App.getRepository().hasResultado(tiradorOwner.appState.competition.CCDCompeticion, competicionCod, stageCod)) {
            resultado = App.getRepository().getStageResult(tiradorOwner.appState.competition.CCDCompeticion, stageCod, competicionCod);
        }
        // If the server returned a result with Cod_Stage 0 and no stored copy exists, that result
        // is still stored and saved, but EquipoOK is not copied to the shooter.
        if (resultado != null) {
            tiradorOwner.appState.stageState.result = resultado;
            if (tiradorOwner.appState.stageState.shooter != null && resultado.Cod_Stage != 0) {
                tiradorOwner.appState.stageState.shooter.EquipoOK = resultado.EquipoOK;
            }
            // saveAll persists the new state before bindStageView runs. Only a result that is
            // still null after the fallback shows the error toast.
            tiradorOwner.appState.saveAll();
            tiradorOwner.bindStageView();
        } else {
            Dialogs.showCustomToast(tiradorOwner.getApplicationContext(), tiradorOwner.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
        }
        // progressDialog is dismissed on both paths, and exceptions from dismiss are ignored.
        try {
            tiradorOwner.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
