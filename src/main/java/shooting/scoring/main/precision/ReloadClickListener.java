/*
 * Opens the signature dialog for the a_plato_quick screen on each click through its static
 * showSignatureDialog.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ReloadClickListener extends ClickHandler {
	
	final a_plato_quick activity;
	
	ReloadClickListener(a_plato_quick activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		a_plato_quick.showSignatureDialog(activity);
	}
}
