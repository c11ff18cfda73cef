package app.selvebex.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Installed by SpinnerCustom.setAdapter: passes each selection the user makes, unwrapped, to the
 * spinner's SpinnerItemListener. The first selection after setSelectionbyPosition (which resets
 * selectionFlag) is the spinner's own and is not passed on.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final SpinnerCustom spinner;

	SpinnerSelectionListener(SpinnerCustom spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (spinner.selectionFlag++ > 0 && spinner.itemListener != null)
			spinner.itemListener.onItemSelected(spinner.unwrapItem(parent.getItemAtPosition(position)), position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
