/*
 * Redraws the score dialog's cells and total when the shot picker reports back; the value it
 * receives is ignored.
 */
package app.selvebex.widget;

import app.ValueCallback;

import android.content.Context;

class RefreshCallback implements ValueCallback {
    final OpenShotPickerListener owner;
    RefreshCallback(OpenShotPickerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Context context, Object value)
    {
        owner.owner.refreshScores();
    }
}
