/*
 * Receives the timer's recorded shots but uses only the last time. When that time is positive, it
 * is written as plain text into the stage dialog's time field; the shots array is ignored.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoDisparo;

import android.content.Context;

class TimerResultCallback implements ShotsRecordedCallback {

	final TimerClickListener timerClickListener;

	TimerResultCallback(TimerClickListener timerClickListener) {
		this.timerClickListener = timerClickListener;
	}

	@Override
	public void onShots(Context context, DtoDisparo[] shots, float lastTime) {
		if (lastTime>0) {
			timerClickListener.dialog.timeEdit.setText(String.valueOf(lastTime));
		}
	}

}
