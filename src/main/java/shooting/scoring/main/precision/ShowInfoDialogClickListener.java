/*
 * On click, calls MsscUtils.startBackgroundTask and opens a TrajectoryDemoDialog built with the
 * activity's connection. An exception from show() is caught, so a dialog that fails to show leaves
 * the screen as it was.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.TrajectoryDemoDialog;

import android.view.View;

class ShowInfoDialogClickListener extends ClickHandler {

	final a_plato_distribuidora activity;

	ShowInfoDialogClickListener(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		TrajectoryDemoDialog dlg = new TrajectoryDemoDialog(view.getContext(), activity.connection);
		try {
			dlg.show();
		} catch (Exception e) {
		}
	}

}
