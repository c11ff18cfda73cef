/*
 * Clears the chosen DQ rule by resetting ruleCode to 0, so updateReasonText shows the
 * select-a-reason prompt again.
 */
package app.selvebex.widget;

import android.view.View;

class ClearReasonClickListener extends ClickHandler {
	final StageScoreDialog owner;

	ClearReasonClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.ruleCode = 0;
		this.owner.updateReasonText();
	}
}
