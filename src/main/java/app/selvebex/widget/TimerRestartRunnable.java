/*
 * Delayed second half of a Bluetooth restart. It reinitializes the link, then clears ready so
 * another restart is allowed.
 */
package app.selvebex.widget;

import com.bt.headset.BluetoothApi;

class TimerRestartRunnable implements Runnable {
	
	final TimerRestartListener owner;
	
	TimerRestartRunnable(TimerRestartListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// The last argument is true only for device type 2.
		BluetoothApi.init(owner.owner.context, owner.owner.uiHandler,
				owner.owner.deviceType == 2);
		owner.owner.ready = false;
	}
}
