/*
 * Keeps the recipient multi-choice list consistent while the user taps. It writes both the shared
 * choiceChecked array, which RecipientsConfirmListener later reads, and the visible list checks.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.List;

class RecipientsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final RecipientsClickListener owner;
	private final List options;
	private final boolean[] choiceChecked;
	RecipientsChoiceListener(
			RecipientsClickListener owner,
			List options,
			boolean[] choiceChecked) {
		this.owner = owner;
		this.options = options;
		this.choiceChecked = choiceChecked;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		final ListView lv = ((AlertDialog) dialog).getListView();
		// The entry with Codigo -1 is the "all" entry, expected at index 0 as
		// RecipientsClickListener builds it. Tapping it copies its new state to every entry from
		// index 1 onward.
		if(((DtoPair) options.get(which)).Codigo == -1)
			for (int i = 1; i < choiceChecked.length; i++) {
				choiceChecked[i] = isChecked;
				lv.setItemChecked(i,choiceChecked[i]);
			}
		else if (((DtoPair) options.get(0)).Codigo == -1) {
			choiceChecked[0] = false;
			lv.setItemChecked(0, choiceChecked[0]);
		} else for (int i = 0; i < choiceChecked.length; i++) {
			choiceChecked[i] = false;
			lv.setItemChecked(i, choiceChecked[i]);
		}
		// The tapped entry always ends with its new state, after the group changes above.
		choiceChecked[which] = isChecked;
		lv.setItemChecked(which, choiceChecked[which]);
	}
}
