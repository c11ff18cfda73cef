/*
 * Spinner listener that parses the chosen pair's Texto as the stage number. Only when that differs
 * from the stored number does it store it, call appState.self() and reload the squad screen.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.SpinnerItemListener;
import aig.mssc.webservice.datos.DtoPair;

class EscuadraOrderSelectListener implements SpinnerItemListener {
	final Stages_Escuadra owner;

	EscuadraOrderSelectListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemSelected(Object value, int position) {
		int order = MsscUtils.parseIntSafe(((DtoPair) value).Texto);
		if (owner.appState.stageState.stageNumber != order) {
			owner.appState.stageState.stageNumber = order;
			owner.appState.self();
			owner.reload();
		}
	}
}
