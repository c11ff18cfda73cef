/*
 * A long press on the reshoot field opens a choice dialog over the s_reshoot array, and
 * ReshootSelectListener appends the chosen item. Returning false leaves the long click unconsumed
 * for the view's default handling.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;

import android.view.View;

class ReshootLongClickListener implements View.OnLongClickListener {
	final StageScoreDialog owner;

	ReshootLongClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public boolean onLongClick(View paramView) {
		MsscUtils.startBackgroundTask(paramView.getContext());
		Dialogs.showChoiceDialog(paramView.getContext(),
						R.array.s_reshoot, new ReshootSelectListener(this));
		return false;
	}
}
