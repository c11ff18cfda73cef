package shooting.scoring.main.precision;

import app.IndexSelectCallback;

import android.content.Context;

/**
 * Confirmation listener for TandaCloseClick that calls signTiradores on the owning a_precTanda
 * without looking at the index or context.
 */
class TandaCloseConfirmListener implements IndexSelectCallback {
	final TandaCloseClick step;
	
	TandaCloseConfirmListener(TandaCloseClick step) {
		this.step = step;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		
		step.tanda.signTiradores();
	}
	

}
