/*
 * A long press on the warnings field opens a choice dialog over the s_warnings array, and
 * WarningSelectListener appends the chosen item. Returning false leaves the long click unconsumed
 * for the view's default handling.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;

import android.view.View;

class WarningLongClickListener implements View.OnLongClickListener {
	final StageScoreDialog owner;

	WarningLongClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public boolean onLongClick(View paramView) {
		MsscUtils.startBackgroundTask(paramView.getContext());
		Dialogs.showChoiceDialog(paramView.getContext(),
				R.array.s_warnings, new WarningSelectListener(this));
		return false;
	}
}
