/*
 * Spinner listener that takes the chosen Integer as a squad number. It stores the number in
 * appState and reloads the screen, but only when it differs from the owner's squad field.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;

class EscuadraSelectListener implements SpinnerItemListener {
	final Stages_Escuadra owner;

	EscuadraSelectListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemSelected(Object value, int position) {
		int escuadra = ((Integer) value).intValue();
		if (owner.squad != escuadra) {
			owner.appState.stageState.squad = escuadra;
			owner.appState.self();
			owner.reload();
		}
	}
}
