/*
 * Opens the messages of the a_precPrueba screen on each click by calling openMessages, after the
 * startBackgroundTask call.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PruebaFormClickListener extends ClickHandler {
	
	final a_precPrueba activity;
	
	PruebaFormClickListener(a_precPrueba activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		activity.openMessages();
	}
}
