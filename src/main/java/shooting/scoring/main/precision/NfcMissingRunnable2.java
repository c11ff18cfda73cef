/*
 * Runnable that shows the app_nfc_no_nfc_error text twice on the tirador activity: once as a
 * toast, and once in red through showNfcMessage.
 */
package shooting.scoring.main.precision;

import app.Dialogs;

import scoring.main.R;

import android.graphics.Color;

class NfcMissingRunnable2 implements Runnable {

	final a_prec_man_Tirador_ins activity;

	NfcMissingRunnable2(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	public void run() {
		Dialogs.showToastResource(activity, R.string.app_nfc_no_nfc_error);
		activity.showNfcMessage(activity.getString(R.string.app_nfc_no_nfc_error), Color.RED);
	}

}
