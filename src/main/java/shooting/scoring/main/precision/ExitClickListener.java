/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then has the
 * a_plato_distribuidora activity send its shooters through sendShooters.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ExitClickListener extends ClickHandler {

	final a_plato_distribuidora activity;

	ExitClickListener(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		activity.sendShooters();
	}

}
