/*
 * Delete button handler that always asks for confirmation before shots are deleted. The actual
 * clearing happens in DeleteShotsConfirmListener, and only when the user confirms.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;

import android.view.View;

class DeleteShotsListener extends ClickHandler {
	
	final TimerDialog owner;
	
	DeleteShotsListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		// ask before deleting recorded shots
		Dialogs.showConfirmDialog(owner.context,
				owner.context.getString(R.string.l_timer_borrar_disparos_tit),
				owner.context
						.getString(R.string.l_timer_borrar_disparos),
				false,
				owner.context.getString(R.string.btn_eliminar),
				owner.context.getString(R.string.btn_Cancelar),
				new DeleteShotsConfirmListener(this), null);
	}
}
