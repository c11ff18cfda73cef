/*
 * Runs on the UI thread for each detected shot. It builds a shot record from the detector's times
 * and thresholds, marks the shot as fired and passes the record to the timer dialog.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoDisparo;

import java.util.Date;

class ShotReportRunnable implements Runnable {
	
	final AudioBufferCallback owner;
	private final double frequency;
	
	ShotReportRunnable(AudioBufferCallback owner, double frequency) {
		this.owner = owner;
		this.frequency = frequency;
	}
	
	@Override
	public void run() {
		final DtoDisparo shot = new DtoDisparo();
		// convert to seconds
		shot.TiempoDesdeInicio = MsscUtils
				.roundTo((owner.owner.beepTime - owner.owner.startTime)
						/ 1000f, 2);
		// Milliseconds become seconds rounded to two decimals; for example, 1240 ms gives 1.24.
		shot.Split = MsscUtils.roundTo((float) (owner.owner.splitTime / 1000d), 2);
		shot.FDisparo = new Date();
		shot.Sensibilidad_in = owner.owner.shootInDb;
		shot.Sensibilidad_out = owner.owner.shootOutDb;
		shot.Sensibilidad_decimales = owner.owner.decimals;
		// The value passed in is the clamped dB level from AudioBufferCallback.
		shot.Fecuencia_in = (float) frequency;
		// Setting this here blocks further detections until the level falls below the out
		// threshold.
		owner.owner.shotFired = true;
		owner.owner.owner.addShot(shot);
	}
}
