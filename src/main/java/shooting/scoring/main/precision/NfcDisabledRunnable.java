/*
 * Runnable that asks the user to enable NFC in two places: as a toast and as red status text
 * through showMessage on the owning screen.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import app.Dialogs;

import android.graphics.Color;

class NfcDisabledRunnable implements Runnable {
    final a_prec_man_Tirador tirador;

    NfcDisabledRunnable(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void run() {
        Dialogs.showToastResource(tirador, R.string.app_nfc_please_enable_nfc);
        tirador.showMessage(tirador.getString(R.string.app_nfc_please_enable_nfc), Color.RED);
    }
}
