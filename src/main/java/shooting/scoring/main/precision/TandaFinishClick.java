package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler that calls MsscUtils.startBackgroundTask and then switchToPuntuar on its
 * a_precTanda.
 */
class TandaFinishClick extends ClickHandler {
	final a_precTanda tanda;

	TandaFinishClick(a_precTanda tanda) {
		this.tanda = tanda;
	}

	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		tanda.switchToPuntuar();
	}
	
}
