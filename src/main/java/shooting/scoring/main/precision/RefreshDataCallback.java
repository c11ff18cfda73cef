/*
 * Callback that ignores its context and value and has the owning tanda screen call syncResults.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

class RefreshDataCallback implements ValueCallback {
    final a_precTanda owner;

    RefreshDataCallback(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Context context, Object value) {
        owner.syncResults();
    }
}
