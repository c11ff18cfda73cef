/*
 * Opens a date picker for the birth date of the activity's tirador, preset to the stored
 * FNacimiento. The chosen date goes to BirthDateSetListener, which writes it back to the tirador
 * and its field.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class BirthDatePickerListener extends ClickHandler {
	
	final a_prec_man_Tirador_ins activity;
	
	BirthDatePickerListener(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Calendar.getInstance() starts at the current date, so a null FNacimiento opens the
		// picker on today.
		Calendar calendar = Calendar.getInstance();
		if (activity.tirador.FNacimiento != null) {
			calendar.setTime(activity.tirador.FNacimiento);
		}
		DatePickerDialog dateDialog = new DatePickerDialog(v.getContext(), new BirthDateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		// An exception from show() is caught and dropped, so the click then has no visible effect
		// and the stored date is unchanged.
		try {
			dateDialog.show();
		} catch (Exception e) {

		}

	}

}
