/*
 * Stores the saved overtime penalty count in the current result, then recomputes the totals before
 * redrawing them, so the view shows the new values.
 */
package scoring.main;

import app.selvebex.widget.OvertimeResultCallback;

import android.content.Context;

class PenaltySelectListener implements OvertimeResultCallback {
	final PenaltyClickListener owner;

	PenaltySelectListener(PenaltyClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onValueSaved(Context context, int value) {
		owner.owner.appState.stageState.result.OverTimePenalties = value;
		owner.owner.appState.self();
		owner.owner.computeTotals();
		owner.owner.updateTotalsView();
	}
}
