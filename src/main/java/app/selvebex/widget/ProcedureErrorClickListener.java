/*
 * List-item handler for the procedure error chooser. It appends the text of the chosen entry,
 * after a space, to the stage result dialog's comment; which is the item's position, matching the
 * order of errors.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPair;

import android.content.DialogInterface;

import java.util.Vector;

class ProcedureErrorClickListener implements android.content.DialogInterface.OnClickListener {
	private final Vector errors;
	final ProcedureErrorLongClickListener longClickListener;

	ProcedureErrorClickListener(ProcedureErrorLongClickListener dialog, Vector array) {
		errors = array;
		this.longClickListener = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.longClickListener.dialog.commentEdit.setText(
				this.longClickListener.dialog.commentEdit.getText().toString() + " " + ((DtoPair)errors.get(which)).Texto);
	}

}
