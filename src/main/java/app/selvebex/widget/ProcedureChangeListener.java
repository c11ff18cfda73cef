/*
 * Procedure picker handler: it hides the keyboard and announces on every change, whether the count
 * went up or down.
 */
package app.selvebex.widget;

import scoring.main.R;

class ProcedureChangeListener implements NumberChangeListener {

	final StageResultDialog dialog; 
	ProcedureChangeListener(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(NumberPicker picker, int oldValue, int newValue) {
		dialog.hideKeyboard(); 
		dialog.announce(picker.getContext().getString(R.string.s_ra_PROC)); 
	}

}
