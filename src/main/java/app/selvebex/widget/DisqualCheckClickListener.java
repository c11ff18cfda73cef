/*
 * Handles taps on the DQ toggle of StageScoreDialog. Checking DQ in an open division opens an
 * access dialog that passes the Range_master referee type, with AuthResultListener handling its
 * outcome. Any other change just refreshes the dependent controls.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;

import android.view.View;

class DisqualCheckClickListener extends ClickHandler {
	final StageScoreDialog owner;

	DisqualCheckClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public void onClick(View paramView) {
		MsscUtils.startBackgroundTask(paramView.getContext());

		// A ToggleButton flips before its click listener runs, so isChecked is already the new
		// state, and unchecking never asks for access.
		if ((this.owner.disqualToggle.isChecked())
				&& (this.owner.isOpenDivision())) {

			Dialogs.showAccessDialog(paramView.getContext(), this.owner.context

			.getString(R.string.l_autorizacion_requerida), this.owner.context
							.getString(R.string.l_autorizacion_dq_nota),
							true, DtoEnum.TE_Arbitro.Range_master.getNumericType(),
							this.owner.context
											.getString(R.string.l_bloqueo_tirador_desbloquear),
							this.owner.context
											.getString(R.string.btn_Cancelar),
							new AuthResultListener(this));
		} else {
			this.owner.updateDisqualControls();
		}
	}
}
