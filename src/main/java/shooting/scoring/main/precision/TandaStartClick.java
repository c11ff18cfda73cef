package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler that calls MsscUtils.startBackgroundTask and then passes the tanda adapter's
 * current tiradores, read at click time, to uploadChecks.
 */
class TandaStartClick extends ClickHandler {
	final a_precTanda tanda;

	TandaStartClick(a_precTanda tanda) {
		this.tanda = tanda;
	}
	
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
			
		tanda.uploadChecks(tanda.adapter.tiradores);
	}

}
