/*
 * Cancel button handler for the stage result dialog: it sends a null result with index -1 to the
 * result listener, if one is set, and then closes the dialog.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class CancelClickListener4 extends ClickHandler {

	final StageResultDialog dialog;

	CancelClickListener4(StageResultDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());

		// callback
		if (this.dialog.resultListener!=null) {
			this.dialog.resultListener.onResult(this.dialog.getContext(), null, -1);
		}

		this.dialog.closeDialog();
	}

}
