/*
 * Callback through which the discovery dialog hands over the device that was picked or connected.
 */
package aig.mssc.b;

import android.content.Context;

public interface OnDeviceFoundListener {
    void onDeviceFound(Context context, DeviceInfo device);
}
