/*
 * Miss picker change handler: it hides the keyboard and announces the miss, but only when the
 * count goes up.
 */
package app.selvebex.widget;

import scoring.main.R;

class MissChangeListener implements NumberChangeListener {

	final StageResultDialog dialog;

	MissChangeListener(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(NumberPicker picker, int oldValue, int newValue) {
		dialog.hideKeyboard(); 

		if (oldValue<newValue) {
			dialog.announce(picker.getContext().getString(R.string.s_ra_M)); 
		}

	}

}
