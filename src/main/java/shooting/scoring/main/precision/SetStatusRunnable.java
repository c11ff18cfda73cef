/*
 * Runnable that sets the text and colour of the activity's NFC status view. Because it touches a
 * view, it has to run on the UI thread.
 */
package shooting.scoring.main.precision;

class SetStatusRunnable implements Runnable {

	final a_prec_man_Tirador_ins activity;
	private final String text;
	private final int color;

	SetStatusRunnable(a_prec_man_Tirador_ins activity, String text, int color) {
		this.activity = activity;
		this.text = text;
		this.color = color;
	}

	public void run() {
		activity.nfcStatusView.setText(text);
		activity.nfcStatusView.setTextColor(color);
	}

}
