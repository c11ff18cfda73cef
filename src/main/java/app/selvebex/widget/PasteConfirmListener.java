/*
 * Accept callback for the paste confirmation. It makes a clone of the held copy the current stage
 * result, copies the listed ids and flags back from the replaced result, clears the copy and
 * closes the dialog with true.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoStageResultado;
import app.IndexSelectCallback;

import android.content.Context;

class PasteConfirmListener implements IndexSelectCallback {
	final PasteClickListener owner;

	PasteConfirmListener(PasteClickListener paramPasteClickListener) {
		this.owner = paramPasteClickListener;
	}

	@Override
	public void onIndexSelected(Context paramContext, int paramInt) {
		// The whole current stage is replaced by a clone of the copy, keeping the current shooter's
		// own ids and flags below.
		DtoStageResultado old = this.owner.owner.appState.stageState.result;
		// old is read after this reassignment, so it has to be captured first. Cloning keeps later
		// edits from reaching the copy.
		this.owner.owner.appState.stageState.result = this.owner.owner.appState.stageState.copied
				.clone();

		this.owner.owner.appState.stageState.result.Advertencias = old.Advertencias;
		this.owner.owner.appState.stageState.result.cequipo_no_open = old.cequipo_no_open;
		this.owner.owner.appState.stageState.result.CambiarAOpen = old.CambiarAOpen;
		this.owner.owner.appState.stageState.result.Cod_Resultado = old.Cod_Resultado;
		this.owner.owner.appState.stageState.result.CodInscripcion = old.CodInscripcion;
		this.owner.owner.appState.stageState.result.EquipoOK = old.EquipoOK;
		// Clearing copied means another paste needs a new copy first.
		this.owner.owner.appState.stageState.copied = null;

		// Passes true to the ResultListener2 callback, whereas cancel and continue pass false.
		StageScoreDialog.close(this.owner.owner, true);
	}
}
