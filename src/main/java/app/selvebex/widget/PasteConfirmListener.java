package app.selvebex.widget;

import app.IndexSelectCallback;

import android.content.Context;

class PasteConfirmListener implements IndexSelectCallback {
	final PasteClickListener owner;

	PasteConfirmListener(PasteClickListener paramPasteClickListener) {
		this.owner = paramPasteClickListener;
	}

	@Override
	public void onIndexSelected(Context paramContext, int paramInt) {
		// The whole current stage is replaced by a clone of the copy.
		this.owner.owner.appState.stageState.current = this.owner.owner.appState.stageState.copied
				.clone();

		this.owner.owner.appState.stageState.current.Advertencias = this.owner.owner.appState.stageState.copied.Advertencias;
		this.owner.owner.appState.stageState.current.cequipo_no_open = this.owner.owner.appState.stageState.copied.cequipo_no_open;
		this.owner.owner.appState.stageState.current.CambiarAOpen = this.owner.owner.appState.stageState.copied.CambiarAOpen;
		this.owner.owner.appState.stageState.current.Cod_Resultado = this.owner.owner.appState.stageState.copied.Cod_Resultado;
		this.owner.owner.appState.stageState.current.CodInscripcion = this.owner.owner.appState.stageState.copied.CodInscripcion;
		this.owner.owner.appState.stageState.current.EquipoOK = this.owner.owner.appState.stageState.copied.EquipoOK;
		// The copy is used up, so each copy pastes once and the paste button is hidden the next
		// time the dialog opens.
		this.owner.owner.appState.stageState.copied = null;

		// true tells the callback that a paste replaced the stage.
		StageScoreDialog.close(this.owner.owner, true);
	}
}
