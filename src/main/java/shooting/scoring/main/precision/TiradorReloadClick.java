package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler that calls MsscUtils.startBackgroundTask and then restartActivity on its
 * a_precTirador, the same call RuleCallback makes for a non-null result.
 */
class TiradorReloadClick extends ClickHandler {
	final a_precTirador tirador;
	
	TiradorReloadClick(a_precTirador tirador) {
		this.tirador = tirador;
	}
	
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		tirador.restartActivity();
	}
	
}
