/*
 * On click, calls MsscUtils.startBackgroundTask and sends the one-byte code 0x0e through the
 * activity's sendData. Unlike NewSerieClickListener, it does not redraw the squad view.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class Type14ClickListener extends ClickHandler {

	final a_plato_distribuidora activity;

	Type14ClickListener(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		activity.sendData((byte) 0x0e);
	}

}
