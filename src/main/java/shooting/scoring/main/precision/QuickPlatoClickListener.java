/*
 * On click, calls MsscUtils.startBackgroundTask and opens the a_plato_quick serie selector. The
 * button goes on to QuickPlatoCallback, which relabels it with the chosen serie.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.view.View;
import android.widget.Button;

class QuickPlatoClickListener implements View.OnClickListener {
	
	final a_plato_distribuidora activity;
	private final Button button;

	QuickPlatoClickListener(a_plato_distribuidora activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		a_plato_quick.showSerieSelector(activity, new QuickPlatoCallback(this, button));
	}

}
