package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPairSelector;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class SelectorConfirmListener implements DialogInterface.OnClickListener {
	final SelectorDialog owner;
	private final boolean[] choiceChecked;
	private final boolean hasAlways;
	private final Context context;
	SelectorConfirmListener(
			SelectorDialog owner,
			boolean[] choiceChecked,
			boolean hasAlways,
			Context context) {
		this.owner = owner;
		this.choiceChecked = choiceChecked;
		this.hasAlways = hasAlways;
		this.context = context;
	}
	/**
	 * Sets selected to true for checked entries and false for unchecked ones. With hasAlways and 3
	 * selectors, the array length is 4, and indices 0 to 2 read choiceChecked 1 to 3. The callback
	 * still runs when nothing is checked.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final List<DtoPairSelector> selected = new ArrayList<DtoPairSelector>();
		// with hasAlways, entry 0 is the "all" option, so selectors are shifted by one
		for (int index = 0; index < this.choiceChecked.length + (hasAlways ? -1 : 0); index++)
			if (this.choiceChecked[index + (hasAlways ? 1 : 0)]) {
				DtoPairSelector selector = this.owner.selectors.get(index);
				selector.selected = true;
				selected.add(selector);
			} else
				this.owner.selectors.get(index).selected = false;
		if (this.owner.callback != null)
			this.owner.callback.onConfirm(this.context, selected);
	}
}
