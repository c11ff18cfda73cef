/*
 * Opens the timer dialog for the score screen. It attaches a TimerResultListener that writes the
 * recorded shots and total time back to the screen.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.TimerDialog;

import android.view.View;

class TimerClickListener extends ClickHandler {
	final Stages_Puntuacion owner;

	TimerClickListener(Stages_Puntuacion owner2) {
		super();
		this.owner = owner2;
	}

	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		TimerDialog tdg = new TimerDialog(owner);
		tdg.setListener(new TimerResultListener(this));
		// Exceptions from show are swallowed, leaving the time field unchanged.
		try {
			tdg.show();
		} catch (Exception ignore) {
		}
	}
}
