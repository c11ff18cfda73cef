/*
 * Long press on a shot row selects that shot, but only while the continue button is visible. It
 * then refreshes the list and the shot labels.
 */
package app.selvebex.widget;

import android.view.View;
import android.widget.AdapterView;

class ShotLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final TimerDialog owner;
	
	ShotLongClickListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// select shot for undo
		if (owner.continueButton.getVisibility() == View.VISIBLE) {
			owner.shotAdapter.setSelected(pos);
			owner.shotAdapter.notifyDataSetChanged();
			owner.updateShotLabels();
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
