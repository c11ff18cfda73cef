/*
 * Paste button handler. When a stage copy is held, it checks that the copy has the same stage
 * number as the current result, then builds an HTML-style summary of the copy's totals and flags
 * and asks for confirmation. PasteConfirmListener does the actual replacement. A stage mismatch
 * only shows a toast and changes nothing.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;

import android.view.View;

class PasteClickListener extends ClickHandler {
	final StageScoreDialog owner;

	PasteClickListener(StageScoreDialog paramStageScoreDialog) {
		this.owner = paramStageScoreDialog;
	}

	@Override
	public void onClick(View paramView) {
		// With no copy held the click does nothing. The dialog attaches this listener only when a
		// copy existed at creation time.
		if (this.owner.appState.stageState.copied != null) {
			// For example, a copy taken on stage 3 while stage 5 is open shows the toast "STAGE
			// (Nº 5) ... (Nº 3)" and stops without asking.
			if (this.owner.appState.stageState.copied.Num_Stage != this.owner.appState.stageState.result.Num_Stage) {
				Dialogs.showToast(this.owner.context,
						"STAGE (Nº "
								+ this.owner.appState.stageState.result.Num_Stage
								+ ") DIFERENTE A LOS DATOS COPIADOS (Nº "
								+ this.owner.appState.stageState.copied.Num_Stage
								+ "). NO SE PUEDE COPIAR.");
			} else {
				// The localized title is upper-cased with the app's language locale. Six %s slots
				// take the A, C, D, M, NS and E totals as strings, and a seventh takes one line
				// per set flag: DQ, withdrawn, zero stage, the timer shot count when DisparosTimer
				// is non-null and non-empty, and the time when Tiempo is above 0. For example, a
				// copy whose only flag is Tiempo 12.5 gives a single time line, and a copy with no
				// flags gives an empty string.
				String str = String
						.format(this.owner.context
								.getString(
										R.string.a_stage_puntuacion_puntuacion)
								.toUpperCase(this.owner.appState.language)
								+ "\n<big> A&#9655;&nbsp;%s &nbsp;&nbsp;&nbsp; C&#9655;&nbsp;%s &nbsp;&nbsp;&nbsp; D&#9655;&nbsp;%s"
								+ "\n\n  M&#9655;&nbsp;%s &nbsp;&nbsp;&nbsp; NS&#9655;&nbsp;%s &nbsp;&nbsp;&nbsp; E&#9655;&nbsp;%s"
								+ "</big> \n\n %s\n\n",

								new Object[] {
										String.valueOf(this.owner.appState.stageState.copied.TotA),
										String.valueOf(this.owner.appState.stageState.copied.TotC),
										String.valueOf(this.owner.appState.stageState.copied.TotD),
										String.valueOf(this.owner.appState.stageState.copied.TotMis),
										String.valueOf(this.owner.appState.stageState.copied.TotNS),
										String.valueOf(this.owner.appState.stageState.copied.TotPro),

										(this.owner.appState.stageState.copied.Descalificado ? "\n &#9655; DQ"
												: "")
												+ (this.owner.appState.stageState.copied.Retirado ? "\n &#9655; "
												+ this.owner.context.getString(R.string.l_stage_puntos_retirado_ON)
												: "")
												+ (this.owner.appState.stageState.copied.cerostage ? "\n &#9655; "
												+ this.owner.context
												.getString(R.string.l_stage_puntos_cero_stage_ON)
												: "")
												+ (((this.owner.appState.stageState.copied.DisparosTimer != null) && (this.owner.appState.stageState.copied.DisparosTimer.length > 0)) ? "\n &#9655; TIMER SHOTS: "
												+ String.valueOf(this.owner.appState.stageState.copied.DisparosTimer.length)
												: "")
												+ (this.owner.appState.stageState.copied.Tiempo > 0.0F ? "\n &#9655; "
												+ this.owner.context
												.getString(R.string.l_stage_puntuacion_verif_tiempo)
												+ " "
												+ MsscUtils
												.formatFloat(
														this.owner.appState.stageState.copied.Tiempo,
														-1) : "") });

				// Uses the dialog's context rather than the clicked view's. Accepting runs
				// PasteConfirmListener, which swaps in the copy and closes the dialog.
				Dialogs.showConfirmDialog(this.owner.context,
						this.owner.context
						.getString(R.string.btn_paste), str,
						false, this.owner.context
						.getString(R.string.btn_paste),
						this.owner.context
						.getString(R.string.btn_Cancelar),
						new PasteConfirmListener(this), null);
			}
		}
	}
}
