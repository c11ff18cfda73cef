/*
 * Callback receiving a context and the index of a selected item.
 */
package app;

import android.content.Context;

public interface IndexSelectCallback {
    void onIndexSelected(Context context, int index);
}
