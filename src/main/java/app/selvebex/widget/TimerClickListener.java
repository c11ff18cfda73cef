/*
 * Timer button handler: it opens a TimerDialog on the stage dialog's stored context, and
 * TimerResultCallback writes the last recorded time back into the time field.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class TimerClickListener extends ClickHandler {
	final StageResultDialog dialog;

	TimerClickListener(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());

        TimerDialog dialog2;
        dialog2 = new TimerDialog(this.dialog.context);
        dialog2.setListener(new TimerResultCallback(this)); 
		try {
			dialog2.show();
		}
		catch (Exception ex) { }
		
	}

}
