/*
 * Handles a tap on a signature row's delete button by asking for confirmation. The row index comes
 * from the button's tag, which SignatureAdapter.getView sets. That index and this listener go to
 * DeleteConfirmListener, which reaches the adapter through the adapter field.
 */
package aig.mssc.widget.adapter;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class DeleteClickListener extends ClickHandler {
	final SignatureAdapter adapter;

	DeleteClickListener(SignatureAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleClick(View v) {
		// Pide confirmación antes de eliminar la firma de la posición
		// guardada en el tag del botón
		MsscUtils.startBackgroundTask(v.getContext());
		Integer pos = (Integer) v.getTag();
		String texto = "";

		Dialogs.showConfirmDialog(v.getContext(), "",
									   String.format(v.getContext().getString(R.string.a_eliminar_general), texto), false,
									   v.getContext().getString(R.string.btn_eliminar),
									   v.getContext().getString(R.string.btn_Cancelar), new DeleteConfirmListener(this, pos),
									   null);
	}

}
