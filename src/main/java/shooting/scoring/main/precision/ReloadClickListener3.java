/*
 * On click, calls MsscUtils.startBackgroundTask and then the activity's onConnectFailed. A manual
 * reload therefore goes through the same method as a failed connection.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ReloadClickListener3 extends ClickHandler {

	final a_plato_distribuidora activity;

	ReloadClickListener3(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		activity.onConnectFailed();
	}

}
