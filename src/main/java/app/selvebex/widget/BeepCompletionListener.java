/*
 * When the start beep ends, this arms shot detection (state 2), makes the beep the time origin for
 * all shots, and releases the player.
 */
package app.selvebex.widget;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ShotDetector owner;
	
	BeepCompletionListener(ShotDetector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.state = 2;
		owner.shotFired = false;
		owner.startTime = System.currentTimeMillis();
		owner.splitTime = 0L;
		owner.beepTime = owner.startTime;
		mp.release();
	}
}
