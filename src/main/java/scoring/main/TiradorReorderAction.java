/*
 * Rebuilds the shooting order around the chosen shooter, renumbers it and stores it with
 * saveOrdenTirada for the competition, squad and stage. It then refreshes the list.
 */
package scoring.main;

import app.App;
import app.IndexSelectCallback;
import aig.mssc.widget.adapter.StagesTiradoresAdapter;
import aig.mssc.webservice.datos.DtoTirador;

import android.content.Context;

class TiradorReorderAction implements IndexSelectCallback {
	final TiradorLongClickListener owner;
	
	private final DtoTirador target;

	TiradorReorderAction(TiradorLongClickListener owner, DtoTirador target) {
		super();
		this.owner = owner;
		this.target = target;
	}

	public void onIndexSelected(Context context, int index) {
		// shooters before the selected one move to the end
		for (DtoTirador aT : owner.owner.mAdapter.shooters) {
			// Example: with OrdenInicial 1 to 5 and the target at 3, the keys become 1001, 1002,
			// 3, 4, 5.
			aT.OrdenTirada = aT.OrdenInicial + ((aT.OrdenInicial < target.OrdenInicial) ? 1000 : 0);
		}
		StagesTiradoresAdapter.sortByRank(owner.owner.mAdapter.shooters, false,
				owner.owner.appState.stageState.stage.CCDSTAGE);
		// After sorting, positions are renumbered 1, 2, 3 and so on, so the 1000 offset never
		// reaches the saved order.
		int i = 1;
		for (DtoTirador aT : owner.owner.mAdapter.shooters) {
			aT.OrdenTirada = i;
			i++;
		}
		App.getRepository().saveOrdenTirada(
				owner.owner.mAdapter.shooters,
				owner.owner.appState.competition.CCDCompeticion,
				owner.owner.squad,
				owner.owner.stage,
				owner.owner.appState.competition.EsPreMatch());
		owner.owner.notifyAdapterChanged();
	}
}
