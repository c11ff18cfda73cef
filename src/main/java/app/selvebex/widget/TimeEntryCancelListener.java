/*
 * Cancel handler for the time entry dialog; it closes without calling the listener.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class TimeEntryCancelListener extends ClickHandler {
	final TimeEntryDialog dialog;
	
	TimeEntryCancelListener(TimeEntryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());

		dialog.close();
	}

}
