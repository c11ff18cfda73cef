/*
 * Opens the overtime penalties dialog, preset with the current result's OverTimePenalties. The
 * saved value is routed to PenaltySelectListener, which updates the score screen.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.OvertimePenaltiesDialog;

import android.view.View;

class PenaltyClickListener extends ClickHandler {
	final Stages_Puntuacion owner;

	PenaltyClickListener(Stages_Puntuacion owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		OvertimePenaltiesDialog dg = new OvertimePenaltiesDialog(v.getContext(),
				owner.appState.stageState.result.OverTimePenalties);
		dg.setListener(new PenaltySelectListener(this));
		// Exceptions from show are swallowed, so if the dialog cannot be shown the penalties stay
		// unchanged.
		try {
			dg.show();
		} catch (Exception ignore) {
		}
	}
}
