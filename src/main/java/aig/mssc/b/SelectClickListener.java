/*
 * Handles a row's select button: it passes that row's device to the dialog's listener, if one is
 * set, and then closes the dialog, which first waits for any running scan to finish.
 */
package aig.mssc.b;

import app.selvebex.widget.ClickHandler;

import android.view.View;

class SelectClickListener extends ClickHandler {

	final DeviceRowAdder row;
	private final DeviceInfo device;
	
	SelectClickListener(final DeviceRowAdder row,final DeviceInfo device) { 
		super();
		this.row=row;
		this.device=device;
	}
	@Override
	public void handleClick(final View view) {
		if (row.owner.listener != null) {
			row.owner.listener.onDeviceFound(row.owner.getContext(), this.device);
		}
		row.owner.closeDialog();
	}
}
