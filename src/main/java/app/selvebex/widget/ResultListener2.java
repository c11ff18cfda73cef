/*
 * Callback contract that reports a boolean result and an extra boolean flag, together with its
 * source Context.
 */
package app.selvebex.widget;

import android.content.Context;

public interface ResultListener2 {
    void onResult(Context source, boolean result, boolean extra);
}
