/*
 * Continue button handler. It copies every edited control of StageScoreDialog into
 * appState.stageState.result, calls appState.self() and closes with false. A checked DQ toggle
 * with no rule chosen (ruleCode 0) blocks the save with a toast and leaves the result untouched.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;

import android.view.View;

class SaveScoreClickListener extends ClickHandler {
	final StageScoreDialog owner;

	SaveScoreClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public void onClick(View paramView) {
		MsscUtils.startBackgroundTask(paramView.getContext());

		// Only a DQ without a rule is rejected. With the toggle unchecked, the save goes ahead
		// whatever ruleCode holds.
		if ((!this.owner.disqualToggle.isChecked())
				|| (this.owner.ruleCode > 0)) {
			this.owner.appState.stageState.result.Advertencias_Actuales = this.owner.warningsEdit
					.getText().toString();
			this.owner.appState.stageState.result.Observaciones_Actuales = this.owner.observationsEdit
					.getText().toString();
			this.owner.appState.stageState.result.reshoot_motivo = this.owner.reshootEdit
					.getText().toString();
			// initViews shows zero deduction and zero shots as blank fields, so these parses often
			// receive an empty string.
			this.owner.appState.stageState.result.Deduccion = MsscUtils
					.parseIntSafe(this.owner.deductionEdit.getText()
							.toString());
			this.owner.appState.stageState.result.Disparos = MsscUtils
					.parseIntSafe(this.owner.shotsEdit.getText().toString());
			this.owner.appState.stageState.result.Retirado = this.owner.withdrawnToggle
					.isChecked();
			// DQ is split by division: outside an open division it is a direct DQ, and inside one
			// it only sets Descalificado_necesita_autorizacion, so at most one of the two is true.
			this.owner.appState.stageState.result.Descalificado = (!this.owner
					.isOpenDivision()) && (this.owner.disqualToggle.isChecked());
			this.owner.appState.stageState.result.Descalificado_necesita_autorizacion = (this.owner
					.isOpenDivision()) && (this.owner.disqualToggle.isChecked());
			this.owner.appState.stageState.result.CambiarAOpen = this.owner.openToggle
					.isChecked();
			this.owner.appState.stageState.result.cerostage = this.owner.zeroStageToggle
					.isChecked();

			// For example, an open division with DQ checked and ruleCode 12 gives Cod_ReglaDQ 0
			// and Cod_ReglaDQ_necesita_autorizacion 12. A direct DQ writes 12 to Cod_ReglaDQ and
			// leaves the pending code as it was.
			if (this.owner.appState.stageState.result.Descalificado) {
				this.owner.appState.stageState.result.Cod_ReglaDQ = this.owner.ruleCode;
			} else {
				this.owner.appState.stageState.result.Cod_ReglaDQ = 0;
				this.owner.appState.stageState.result.Cod_ReglaDQ_necesita_autorizacion = this.owner.appState.stageState.result.Descalificado_necesita_autorizacion ? this.owner.ruleCode
						: 0;
			}

			this.owner.appState.self();
			StageScoreDialog.close(this.owner, false);
		} else {
			Dialogs.showToastResourceWithDuration(paramView.getContext(),
					R.string.a_stages_tirador_regla_dq_obligatoria, 0);
		}
	}
}
