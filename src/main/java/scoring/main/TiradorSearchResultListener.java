/*
 * Takes the picked pair and sets its Key1 as the squad in appState, and on the current stage when
 * one exists. It then restarts the squad screen with Codigo selected.
 */
package scoring.main;

import app.selvebex.widget.RuleSelectListener;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;

class TiradorSearchResultListener implements RuleSelectListener {
	final TiradorSearchClickListener owner;

	TiradorSearchResultListener(TiradorSearchClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onRuleSelected(Context context, DtoPairPlus pair) {
		// A null pair changes nothing.
		if (pair != null) {
			owner.owner.appState.stageState.squad = pair.Key1;
			// Guarded because stageState.stage can be null; the squad in stageState is set either
			// way.
			if (owner.owner.appState.stageState.stage != null) owner.owner.appState.stageState.stage.EscuadraActual = pair.Key1; 
			owner.owner.appState.self();
			owner.owner.restartWithSelection(pair.Codigo);
		}
	}
}
