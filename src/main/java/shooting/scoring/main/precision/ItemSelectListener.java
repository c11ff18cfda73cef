/*
 * Opens the score for the tapped row. The list position is passed unchanged to showScoreAt with
 * true as its flag.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for when a list item is selected.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {

	final a_plato_quick activity;
	
	ItemSelectListener(a_plato_quick activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		MsscUtils.startBackgroundTask(item.getContext());
		activity.showScoreAt(position, true);
	}
	
}
