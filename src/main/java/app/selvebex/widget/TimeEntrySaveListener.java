/*
 * Save handler for the time entry dialog. When a listener is set, it parses the field, rounds to
 * three decimals and reports the time; the dialog closes either way.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class TimeEntrySaveListener extends ClickHandler {

	final TimeEntryDialog dialog;
	
	TimeEntrySaveListener(TimeEntryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());

		// callback
		if (dialog.listener!=null) {
			float newTime = MsscUtils.parseFloatSafe(dialog.timeEdit.getText().toString()).floatValue();
			newTime = MsscUtils.roundTo(newTime, 3);
			dialog.listener.onTimeEntered(dialog.getContext(), dialog.index, newTime);
		}

		dialog.close();
	}

}
