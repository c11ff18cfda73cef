/*
 * Save button handler for the stage result dialog; validation, storing, the callback and closing
 * all happen in saveResult.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class SaveClickListener2 extends ClickHandler {

	final StageResultDialog dialog;
	SaveClickListener2(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());

		this.dialog.saveResult();
	}
}
