/*
 * Fetches the stored device's details over the network and reports the outcome to the activity as
 * its connected or failed callback. When the activity is in demo mode it does nothing. It connects
 * to the default discovery port, not the stored port.
 */
package shooting.scoring.main.precision;

import com.zalviro.interfaces.skeet.DtoDevice;

import aig.mssc.b.DeviceClient;
import aig.mssc.b.DeviceInfo;
import aig.mssc.b.DiscoveryDialog;

class DeviceConnectTask implements Runnable
{
	final a_plato_distribuidora activity;
	DeviceConnectTask(a_plato_distribuidora activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		if (!activity.demoMode)
		{
			if (activity.appState.precisionState.deviceInfo != null)
			{
				DeviceClient client = new DeviceClient(this.activity, activity.appState.precisionState.deviceInfo.address, DiscoveryDialog.defaultPort);
				DtoDevice device = client.fetchDevice();
				if (device != null)
				{
					// A non-null reply replaces the activity's connection with info built from the
					// fetched device. The return then skips the failure callback below.
					this.activity.connection = DeviceInfo.fromDevice(device, activity.appState.precisionState.deviceInfo.address, DiscoveryDialog.defaultPort);
					this.activity.onConnected();
					return;
				}				
			}
			// This is reached both when no device is stored and when the fetch returns null.
			this.activity.onConnectFailed();					
		}
	}
}
