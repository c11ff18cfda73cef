/*
 * Cancel button handler: calls MsscUtils.startBackgroundTask, then closes the owning
 * StageScoreDialog with false without writing its fields to the stage result.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class CancelClickListener2 extends ClickHandler {
	final StageScoreDialog owner;

	CancelClickListener2(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public void onClick(View paramView) {
		MsscUtils.startBackgroundTask(paramView.getContext());
		StageScoreDialog.close(this.owner, false);
	}
}
