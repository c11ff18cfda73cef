/*
 * Callback receiving a context and a value; DialogChoiceListener passes the chosen item's text.
 */
package app;

import android.content.Context;

public interface ValueCallback {
    void onValue(Context context, Object obj);
}
