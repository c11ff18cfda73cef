/*
 * Delete button handler for the stage result dialog. It asks for confirmation in an alert and
 * passes the confirmed deletion to DeleteConfirmListener2, which reaches the dialog through this
 * listener's field.
 */
package app.selvebex.widget;

import app.MsscUtils;
import scoring.main.R;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener2 extends ClickHandler {
	final StageResultDialog dialog;

	DeleteClickListener2(StageResultDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// A negative index means a new entry is being entered, so there is nothing to delete; the
		// constructor also hides the button in that case.
		if (this.dialog.selectedIndex<0) { return; }

		MsscUtils.startBackgroundTask(view.getContext());

		try {
			new AlertDialog.Builder(view.getContext())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.a_stage_puntuacion_eliminar_un_elemento)
			.setMessage(view.getContext().getString(R.string.a_stage_puntuacion_desea_eliminar_el_elemento) + "?")
			.setPositiveButton(view.getContext().getString(R.string.btn_eliminar), new DeleteConfirmListener2(this))
			.setNegativeButton(view.getContext().getString(R.string.btn_Cancelar), null)
			.show();
		}
		catch (Exception ex) { }

	}

}
