/*
 * Confirm callback that assigns shooting order to the given shooters from the owner's competition
 * and current stage, then closes the check screen.
 */
package scoring.main;

import app.IndexSelectCallback;
import aig.mssc.widget.adapter.StagesTiradoresAdapter;
import aig.mssc.webservice.datos.DtoTirador;

import android.content.Context;

class CheckConfirmAction implements IndexSelectCallback {
	final Stages_Escuadra_Check owner;
	
	private final DtoTirador[] tiradors;

	CheckConfirmAction(Stages_Escuadra_Check owner, DtoTirador[] tiradors) {
		super();
		this.owner = owner;
		this.tiradors = tiradors;
	}

	public void onIndexSelected(Context context, int index) {
		// Every argument except the shooters is read from appState when the user confirms, not
		// when the action is built, so the stage must still be set at that moment.
		StagesTiradoresAdapter.assignOrder(tiradors, owner.appState.competition.CCDCompeticion,
			owner.appState.stageState.stage.Numero,
			owner.appState.stageState.stage.EscuadraActual,
			owner.appState.competition.Areas,
			owner.appState.competition.StagesTotal,
			owner.appState.competition.EsPreMatch(),	
			257);
		owner.finish();
	}
}
