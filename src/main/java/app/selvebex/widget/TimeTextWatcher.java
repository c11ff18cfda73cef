/*
 * Applies the same reformatting to the stage result dialog's time field, including text set by
 * code such as the timer result and the miss-stop-plate handler.
 */
package app.selvebex.widget;

import scoring.main.Stages_Puntuacion;

import android.text.Editable;
import android.text.TextWatcher;

class TimeTextWatcher implements TextWatcher {

	final StageResultDialog dialog;

	TimeTextWatcher(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Stages_Puntuacion.formatTimeInput(s, 2);  
	}


}
