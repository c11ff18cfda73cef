/*
 * Last step of the finish-shooter chain that starts at FinalSaveCallback: a non-null value from
 * openNextPrueba restarts the scoring activity, while null reopens the tanda instead.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

class FinalResultCallback implements ValueCallback {
    final FinalSaveCallback parent;

    FinalResultCallback(FinalSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        if (value != null) {
            parent.parent.owner.restartActivity();
            return;
        }

        parent.parent.owner.reopenTanda();
    }
}
