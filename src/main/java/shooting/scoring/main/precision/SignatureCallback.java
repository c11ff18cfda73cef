/*
 * Stores a found device on both the owner screen and the shared precision state, persists all
 * state, then calls onConnected.
 */
package shooting.scoring.main.precision;

import aig.mssc.b.DeviceInfo;
import aig.mssc.b.OnDeviceFoundListener;

import android.content.Context;

class SignatureCallback implements OnDeviceFoundListener {
    final ShowDialogRunnable parent;

    SignatureCallback(ShowDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDeviceFound(Context context, DeviceInfo deviceInfo) {
        parent.owner.connection = deviceInfo;
        parent.owner.appState.precisionState.deviceInfo = deviceInfo;
        // The device is recorded in both places before saveAll, so the persisted state already
        // includes it when onConnected runs.
        parent.owner.appState.saveAll();

        parent.owner.onConnected();
    }
}
