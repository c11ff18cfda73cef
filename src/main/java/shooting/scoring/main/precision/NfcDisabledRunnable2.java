/*
 * Runnable that shows the app_nfc_please_enable_nfc text twice on the tirador activity: once as a
 * toast, and once in red through showNfcMessage.
 */
package shooting.scoring.main.precision;

import app.Dialogs;

import scoring.main.R;

import android.graphics.Color;

class NfcDisabledRunnable2 implements Runnable {

	final a_prec_man_Tirador_ins activity;

	NfcDisabledRunnable2(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	public void run() {
		Dialogs.showToastResource(activity, R.string.app_nfc_please_enable_nfc);
		activity.showNfcMessage(activity.getString(R.string.app_nfc_please_enable_nfc), Color.RED);
	}

}
