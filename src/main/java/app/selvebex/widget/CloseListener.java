/*
 * Close button handler. When the shot list holds at least one shot, it asks for confirmation first
 * and stops the timer only through CloseConfirmListener. When the list is null or empty, it stops
 * the timer at once.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;

import android.view.View;

class CloseListener implements View.OnClickListener {
	
	final TimerDialog owner;
	
	CloseListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		// ask before closing if there are unsaved shots
		if (owner.shotAdapter.shots != null && owner.shotAdapter.shots.length > 0)
			Dialogs.showConfirmDialog(owner.context,
					owner.context.getString(R.string.btn_cerrarsinguardar),
					owner.context
							.getString(R.string.l_timer_cerrar_sin_guardar_disparos),
					false,
					owner.context.getString(R.string.btn_cerrarsinguardar),
					owner.context.getString(R.string.btn_Cancelar),
					new CloseConfirmListener(this), null);
		else
			owner.stopTimer(true);
	}
}
