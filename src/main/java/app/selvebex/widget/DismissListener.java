/*
 * Dialog button listener that dismisses its dialog whichever button was pressed.
 */
package app.selvebex.widget;

import android.content.DialogInterface;

/**
 * Only closes the dialog.
 */
class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
