/*
 * Takes the date picked in the dialog opened by BirthDatePickerListener, stores it as the
 * tirador's FNacimiento and shows it in the birth-date field as dd/MM/yyyy.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final BirthDatePickerListener outer;
	
	BirthDateSetListener(BirthDatePickerListener outer) {
		this.outer = outer;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// set() keeps the time of day from getInstance(). monthOfYear is zero-based, as Calendar
		// expects, so it passes straight through.
		cal.set(year, monthOfYear, dayOfMonth);
		outer.activity.tirador.FNacimiento = cal.getTime();
		outer.activity.inscripcionNacimientoField.setText(MsscUtils.formatDate(outer.activity.tirador.FNacimiento, "dd/MM/yyyy"));
	}

}
