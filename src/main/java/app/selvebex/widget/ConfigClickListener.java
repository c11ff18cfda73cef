/*
 * Opens the timer's configuration dialog through TimerDialog.showConfigDialog when its view is
 * clicked.
 */
package app.selvebex.widget;

import android.view.View;

class ConfigClickListener extends ClickHandler {
	final TimerDialog timer;
	
	ConfigClickListener(final TimerDialog timer) {
		this.timer = timer;
	}		
	
	@Override
	public void handleClick(View view) {
		timer.showConfigDialog();
	}
}
