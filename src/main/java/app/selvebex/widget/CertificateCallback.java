/*
 * Receives the outcome of a_precPuntuacion.saveGrabar and forwards the value to the score dialog's
 * own callback when one is set. It then dismisses that dialog in every case.
 */
package app.selvebex.widget;

import app.ValueCallback;

import android.content.Context;

class CertificateCallback implements ValueCallback {
    final SaveCertificateListener owner;
    CertificateCallback(SaveCertificateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Context context, Object value) {
        if (owner.owner.callback != null) owner.owner.callback.onValue(context, value);
        owner.owner.dismiss();
    }
}
