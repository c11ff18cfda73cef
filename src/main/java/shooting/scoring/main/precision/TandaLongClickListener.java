package shooting.scoring.main.precision;

import android.text.Html;
import android.view.View;

/**
 * Long-click listener that flips the ascending flag in the precision state, sets the order
 * button's HTML caption to the matching arrow string, and calls reopenWithMode.
 */
class TandaLongClickListener implements View.OnLongClickListener {
	final a_precTanda tanda;

	/*-------------------------------------------------------*/
	TandaLongClickListener(a_precTanda tanda) {
		super();
		this.tanda = tanda;
	}

	/*-------------------------------------------------------*/
	@Override
	public boolean onLongClick(View button) {
		tanda.appState.precisionState.ascending = !tanda.appState.precisionState.ascending;
		tanda.appState.self();
		
		tanda.refreshOrdenButton.setText(Html.fromHtml(
			tanda.appState.precisionState.ascending ? 
					tanda.arrowUpDown : tanda.arrowDownUp
		));
		tanda.reopenWithMode();
		
		// Returning false reports the long click as not consumed, so a normal click may still
		// follow.
		return false;
	}
	
}
