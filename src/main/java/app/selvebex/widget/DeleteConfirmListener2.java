/*
 * Confirmation handler that clears the selected series result instead of removing it. The entry at
 * the dialog's selected index gets zero time, zero penalties and an empty comment, is stored back
 * at the same index, is reported to the result listener, and then the dialog closes.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

	final DeleteClickListener2 deleteListener;

	DeleteConfirmListener2(DeleteClickListener2 deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			DtoStageResultadoString result = this.deleteListener.dialog.stageData.items[this.deleteListener.dialog.selectedIndex]; 
			result.Tiempo = 0;
			result.TiempoAgr = 0;
			result.COMENTARIO = "";
			result.MISS_STOP_PLATE = false;
			result.PRO = 0;
			result.MISS = 0;

			this.deleteListener.dialog.storeResult(result, this.deleteListener.dialog.selectedIndex);

			// callback
			if (this.deleteListener.dialog.resultListener!=null) {
				this.deleteListener.dialog.resultListener.onResult(this.deleteListener.dialog.getContext(), result, this.deleteListener.dialog.selectedIndex);
			}

			this.deleteListener.dialog.closeDialog();
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}

	}

}
