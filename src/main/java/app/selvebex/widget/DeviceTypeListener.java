/*
 * Stores the device type picked from the chooser list and restarts the timer with it.
 */
package app.selvebex.widget;

import android.app.Dialog;
import android.content.DialogInterface;

class DeviceTypeListener implements DialogInterface.OnClickListener {
	final DeviceTypeChooser parent;
	private final Dialog dialog;
	
	DeviceTypeListener(final DeviceTypeChooser parent, final Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positions 0, 1 and 2 map to colorIndex 1, 2 and 3, the same values TimerDialog uses as
		// deviceType. Any other position leaves colorIndex unchanged.
		switch (which) {
			case 0:
				parent.timer.settings.colorIndex = 1;
				break;
				
			case 1:
				parent.timer.settings.colorIndex = 2;
				break;
				
			case 2:
				parent.timer.settings.colorIndex = 3;
				break;
		}
		
		parent.timer.settings.self();
		
		this.dialog.dismiss();
		
		// Saved before restart, whose initTimer calls loadSettings and then copies colorIndex into
		// deviceType.
		parent.timer.model.saveSettings(parent.timer.settings.colorIndex);
		parent.timer.restart();
	}
}
