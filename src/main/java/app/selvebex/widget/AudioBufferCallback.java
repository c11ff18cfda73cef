/*
 * Recorder callback that turns each audio buffer into a dB level and detects shots against two
 * thresholds. A shot counts when the level rises above the in threshold. Another shot can count
 * only after the level falls below the out threshold.
 */
package app.selvebex.widget;

import app.MsscUtils;
import audio.capture.record.core.AudioCallback;
import audio.capture.level.AudioLevel;

import android.app.Activity;

import java.util.ArrayList;

class AudioBufferCallback extends AudioCallback {
	
	final ShotDetector owner;
	
	AudioBufferCallback(ShotDetector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onBuffer(short[] buffer, long timeMs) {
		// In debug builds, every buffer is also logged, even before timing starts.
		double db = AudioLevel.measure(buffer, 0, buffer.length);
		if (MsscUtils.isDebug()) {
			// log all db measures
			if (owner.owner.entries == null)
				owner.owner.entries = new ArrayList<ShotRecord>();
			owner.owner.entries.add(new ShotRecord(owner.owner, (float) db,
					owner.shootInDb, owner.shootOutDb, owner.shotFired ? "DISPARO"
							: ""));
		}
		// State 2 is set once the start beep finishes, so buffers that arrive earlier are never
		// treated as shots.
		if (owner.state >= 2) {
			synchronized (this) {
				// clamp to range
				if (db < -100)
					db = -100;
				else if (db > 0)
					db = 0;
				// This re-arms detection. A buffer at -90 dB or lower does not re-arm it, so a
				// buffer clamped to -100 leaves shotFired set.
				if (db < owner.shootOutDb && db > -90 && owner.shotFired) {
					owner.shotFired = false;
				}
				if (db > owner.shootInDb && !owner.shotFired) {
					long oldTime = owner.beepTime;
					owner.beepTime = timeMs;
					// For the first shot the split is the time since the beep, because beepTime
					// starts at the beep.
					owner.splitTime = owner.beepTime - oldTime;
					// report shot on the UI thread
					((Activity) owner.owner.context).runOnUiThread(new ShotReportRunnable(this, db));
				}
			}
		}
	}
	
	@Override
	public void onStatus(int status) {
	}
}
