/*
 * Stores the level extra of each battery-changed broadcast in App.batteryLevel, using 0 when the
 * extra is absent.
 */
package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
    BatteryReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        App.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }
}
