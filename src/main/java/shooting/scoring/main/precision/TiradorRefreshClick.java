package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler that calls MsscUtils.startBackgroundTask and then showActionsDialog on its
 * a_precTirador with a null argument.
 */
class TiradorRefreshClick extends ClickHandler {
	final a_precTirador tirador;
	
	TiradorRefreshClick(a_precTirador tirador) {
		this.tirador = tirador;
	}

	@Override
	public void onClick(View button) {
		MsscUtils.startBackgroundTask(button.getContext());
		
		tirador.showActionsDialog(null);
	}

}
