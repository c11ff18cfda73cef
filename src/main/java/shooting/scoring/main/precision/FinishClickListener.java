/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then has the
 * a_plato_distribuidora activity send its squad through sendSquad.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class FinishClickListener extends ClickHandler {

	final a_plato_distribuidora activity;

	FinishClickListener(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		activity.sendSquad();
	}

}
