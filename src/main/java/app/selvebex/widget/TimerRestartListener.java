/*
 * For device types 2 and 3, this stops the Bluetooth link and restarts it 500 ms later. The ready
 * flag blocks a second restart until the delayed init has run.
 */
package app.selvebex.widget;

import app.MsscUtils;
import com.bt.headset.BluetoothApi;

import android.view.View;

class TimerRestartListener extends ClickHandler {
	
	final TimerDialog owner;
	
	TimerRestartListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if ((owner.deviceType == 2 || owner.deviceType == 3) && !owner.ready) {
			// ready is set before stopping, so repeated clicks during the 500 ms wait do nothing.
			owner.ready = true;
			MsscUtils.startBackgroundTask(v.getContext());
			BluetoothApi.stop();
			v.postDelayed(new TimerRestartRunnable(this), 500);
		}
	}
}
