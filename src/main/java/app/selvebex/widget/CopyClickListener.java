/*
 * Copy button handler for StageScoreDialog. With no copy held it copies the current stage result
 * at once. Otherwise it first shows a confirm dialog, and its accept callback,
 * CopyOverwriteConfirm, does the copy over the existing one.
 */
package app.selvebex.widget;

import app.Dialogs;
import scoring.main.R;

import android.view.View;

class CopyClickListener extends ClickHandler {
	final StageScoreDialog owner;

	CopyClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public void onClick(View paramView) {
		if (this.owner.appState.stageState.copied == null) {
			this.owner.copyStage();
		} else {
			Dialogs
					.showConfirmDialog(paramView.getContext(),
							this.owner.context
									.getString(R.string.btn_copy), this.owner.context
									.getString(R.string.s_copy_sobreescribir),
							false, this.owner.context
									.getString(R.string.btn_copy),
							this.owner.context.getString(R.string.btn_Cancelar),
							new CopyOverwriteConfirm(this), null);
		}
	}
}
