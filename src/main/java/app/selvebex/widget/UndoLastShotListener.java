/*
 * Resets the run and sends a shot array cut at the selected shot, or at the last shot when none is
 * selected, to the dialog's shots callback. The time of that shot is sent as the total time. The
 * timer is always stopped afterwards.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoDisparo;

import android.view.View;

class UndoLastShotListener implements View.OnClickListener {
	
	final TimerDialog owner;
	
	UndoLastShotListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.resetRun();
		int shot = owner.shotAdapter.getSelected();
		// An out-of-range selection skips the callback, but the timer is still stopped.
		if (owner.shotAdapter.shots != null && owner.shotAdapter.shots.length > 0
				&& shot < owner.shotAdapter.shots.length) {
			// without a selection the last shot is used
			if (shot < 0) {
				shot = owner.shotAdapter.shots.length - 1;
			}
			final DtoDisparo removedShot = owner.shotAdapter.shots[shot];
			// Shots 0 through shot are copied, with shot included. For example, with 5 shots and
			// index 2 selected, newShots holds 3 shots and the total time is that of shot 2.
			final DtoDisparo[] newShots = new DtoDisparo[shot + 1];
			System.arraycopy(owner.shotAdapter.shots, 0, newShots, 0, shot + 1);
			// submit new shot array
			if (owner.listener != null)
				owner.listener.onShots(owner.context, newShots,
						removedShot.TiempoDesdeInicio);
		}
		owner.stopTimer(true);
	}
}
