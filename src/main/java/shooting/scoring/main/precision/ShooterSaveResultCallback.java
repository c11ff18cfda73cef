/*
 * Final step of the confirmed no-shots path: a non-null value from openNextPrueba restarts the
 * scoring activity, and null reopens the tanda, reaching the owner through three parent links.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

class ShooterSaveResultCallback implements ValueCallback {
    final ShooterSaveCallback parent;

    ShooterSaveResultCallback(ShooterSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        if (value != null) {
            parent.parent.parent.owner.restartActivity();
            return;
        }

        parent.parent.parent.owner.reopenTanda();
    }
}
