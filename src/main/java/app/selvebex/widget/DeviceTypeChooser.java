/*
 * Shows a three-item list of device types when clicked. The chosen position goes to
 * DeviceTypeListener, which also receives the configuration dialog so it can close it once the
 * choice is stored.
 */
package app.selvebex.widget;

import app.MsscUtils;
import scoring.main.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class DeviceTypeChooser extends ClickHandler {
	final TimerDialog timer;
	private final Dialog dialog;
	
	DeviceTypeChooser(final TimerDialog timer, final Dialog dialog) {
		this.timer = timer;
		this.dialog = dialog;
	}
	
	@Override
	public void handleClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
	
		final String[] options = {view.getContext().getString(R.string.l_timer_device_int), view.getContext().getString(R.string.l_timer_device_A), view.getContext().getString(R.string.l_timer_device_B)};
		final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		
		builder.setItems(options, new DeviceTypeListener(this, dialog));
		
		final AlertDialog alert = builder.create();
		
		// Any exception from show is caught and dropped, so the click then shows nothing.
		try {
			alert.show();
		} catch (Exception ex) {}
	}
}
