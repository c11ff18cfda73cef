/*
 * On click, calls MsscUtils.startBackgroundTask, sends the one-byte code 0x11 through sendData and
 * then redraws the squad with showSquad(null, null), in that order.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class NewSerieClickListener extends ClickHandler {
	
	final a_plato_distribuidora activity;
	
	NewSerieClickListener(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		activity.sendData((byte) 0x11);
		activity.showSquad(null, null);
	}

}
