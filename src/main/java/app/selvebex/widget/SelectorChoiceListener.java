/*
 * Keeps an optional "always" entry at index 0 in step with the rest when hasAlways is set. Tapping
 * it copies its state to every other entry. Tapping any other entry sets index 0 to whether
 * entries 1 onward are all checked. Without hasAlways, entries change independently.
 */
package app.selvebex.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class SelectorChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final SelectorDialog owner;
	private final boolean hasAlways;
	private final boolean[] choiceChecked;
	SelectorChoiceListener(
			SelectorDialog owner,
			boolean hasAlways,
			boolean[] choiceChecked) {
		this.owner = owner;
		this.hasAlways = hasAlways;
		this.choiceChecked = choiceChecked;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		final ListView lv = ((AlertDialog) dialog).getListView();
		if (this.hasAlways) {
			if (0 == which) {
				for (int i = 1; i < this.choiceChecked.length; i++) {
					this.choiceChecked[i] = isChecked;
					lv.setItemChecked(i, this.choiceChecked[i]);
				}
			} else {
				boolean allChecked = true;
				for (int i = 1; i < this.choiceChecked.length; i++) allChecked = allChecked && this.choiceChecked[i];
				this.choiceChecked[0] = allChecked;
				lv.setItemChecked(0, this.choiceChecked[0]);
			}
		}
		// Written last so the tapped entry keeps its new state after the group update above.
		this.choiceChecked[which] = isChecked;
		lv.setItemChecked(which, this.choiceChecked[which]);
	}
}
