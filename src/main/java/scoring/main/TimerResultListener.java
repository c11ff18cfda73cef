/*
 * Copies a timer result into the score screen: the formatted total time goes into the time field,
 * and the shots array and their count go into the current result.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ShotsRecordedCallback;
import aig.mssc.webservice.datos.DtoDisparo;

import android.content.Context;

class TimerResultListener implements ShotsRecordedCallback {
	final TimerClickListener owner;

	TimerResultListener(TimerClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onShots(Context context, DtoDisparo[] shots,
			float totalTime) {
		// A time of zero or less, or null shots, leaves everything unchanged; for example, 3 shots
		// in 4.5 seconds set Disparos to 3.
		if (totalTime > 0 && shots != null) {
			owner.owner.timeInput.setText(((totalTime > 0)
					? MsscUtils.formatFloat(totalTime, -1) : ""));
			owner.owner.appState.stageState.result.DisparosTimer = shots; 
			owner.owner.appState.stageState.result.Disparos = shots.length;
			owner.owner.appState.self();
		}
	}
}
