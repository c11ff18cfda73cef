/*
 * Miss-stop-plate picker handler: it hides the keyboard, puts the dialog's maximum time into the
 * time field while the picker is set, and announces increases.
 */
package app.selvebex.widget;

import scoring.main.R;

class MissStopPlateChangeListener implements NumberChangeListener {
	final StageResultDialog dialog;

	MissStopPlateChangeListener(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(NumberPicker picker, int oldValue, int newValue) {
		dialog.hideKeyboard(); 

		if (dialog.missStopPlatePicker.getCurrent()>0) {
			dialog.timeEdit.setText(String.valueOf(dialog.maxTime));
		}

		if (oldValue<newValue) {
			dialog.announce(picker.getContext().getString(R.string.s_ra_MSP)); 
		}

	}

}
