/*
 * Runnable that reports missing NFC support both as a toast and as red status text on the owning
 * a_prec_man_Tirador screen.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import app.Dialogs;

import android.graphics.Color;

class NfcMissingRunnable implements Runnable {
    final a_prec_man_Tirador tirador;

    NfcMissingRunnable(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void run() {
        Dialogs.showToastResource(tirador, R.string.app_nfc_no_nfc_error);
        tirador.showMessage(tirador.getString(R.string.app_nfc_no_nfc_error), Color.RED);
    }
}
