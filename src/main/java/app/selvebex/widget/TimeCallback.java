/*
 * Callback that receives a newly selected time as a float.
 */
package app.selvebex.widget;

import android.content.Context;

public interface TimeCallback {
    void onTimeSelected(Context context, float newTime);
}
