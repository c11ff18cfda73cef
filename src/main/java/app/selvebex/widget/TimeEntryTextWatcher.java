/*
 * Reformats the time field after each edit through Stages_Puntuacion.formatTimeInput with argument
 * 2; the other two callbacks do nothing.
 */
package app.selvebex.widget;

import scoring.main.Stages_Puntuacion;

import android.text.Editable;
import android.text.TextWatcher;

class TimeEntryTextWatcher implements TextWatcher {

	final TimeEntryDialog dialog;

	TimeEntryTextWatcher(TimeEntryDialog dialog) {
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
