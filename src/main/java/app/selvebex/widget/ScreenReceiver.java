package app.selvebex.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.MsscUtils;

/**
 * Screen on/off events, registered by the offline service while it runs. They are only logged.
 */
public class ScreenReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		MsscUtils.logDebug("ScreenReceiver: " + intent.getAction());
	}
}
