/*
 * Callback receiving a context, a boolean result and an integer result code.
 */
package app;

import android.content.Context;

public interface ResultCallback {
    void onResult(Context context, boolean result, int resultCode);
}
