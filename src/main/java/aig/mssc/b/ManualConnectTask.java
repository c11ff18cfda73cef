/*
 * Connects to one manually typed address on a background thread. It skips isAlive and calls
 * fetchDevice directly with an empty key. If there is no reply, the dialog stays open with no
 * message. A reply becomes a DeviceInfo, which is passed to the listener on this background thread
 * before the dialog closes.
 */
package aig.mssc.b;

import android.content.Context;

import com.zalviro.interfaces.skeet.DtoDevice;

class ManualConnectTask implements Runnable {

	final ManualClickListener owner;
	private final String ip;

	ManualConnectTask(final ManualClickListener owner, final String ip) {
		this.owner = owner;
		this.ip = ip;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		final DeviceClient device;
		final DtoDevice result;
		final Context ctx = owner.dialog.getContext();
		final DeviceInfo info;
		device = new DeviceClient(ctx, this.ip, DiscoveryDialog.defaultPort);
		result = device.fetchDevice();
		if (result == null) {
			return;
		}
		info = DeviceInfo.fromDevice(result, ip, DiscoveryDialog.defaultPort);
		if (owner.dialog.listener != null) {
			owner.dialog.listener.onDeviceFound(owner.dialog.getContext(), info);
		}
		owner.dialog.closeDialog();
	}

}
