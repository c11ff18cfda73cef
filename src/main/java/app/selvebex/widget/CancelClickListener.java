/*
 * Cancel button of a MessageDialog: it calls MsscUtils.startBackgroundTask, then dismisses,
 * ignoring any dismiss exception.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class CancelClickListener extends ClickHandler {
	final MessageDialog dialog;
	CancelClickListener(MessageDialog owner) { this.dialog = owner; }
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		try { dialog.dismiss(); }
		catch (Exception e) {}
	}
}
