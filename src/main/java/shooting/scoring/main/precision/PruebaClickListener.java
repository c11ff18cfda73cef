/*
 * Restarts the a_precPrueba screen on each click through restartActivity, after the usual
 * startBackgroundTask call.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PruebaClickListener extends ClickHandler {
	
	final a_precPrueba activity;
	
	PruebaClickListener(a_precPrueba activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		activity.restartActivity();
	}
}
