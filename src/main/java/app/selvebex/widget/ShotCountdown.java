/*
 * Delay countdown shown before recording. Each tick updates the progress bar and the stop button's
 * seconds label. When it finishes, the bar is zeroed, recording starts and the button text is
 * restored.
 */
package app.selvebex.widget;

import android.os.CountDownTimer;

class ShotCountdown extends CountDownTimer {
	
	private final String text;
	final StartTimerListener owner;
	
	ShotCountdown(StartTimerListener owner, long millisInFuture, long countDownInterval, String text) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		owner.owner.model.progressBar.setProgress((int) millisUntilFinished);
		// The cast comes before the division, so the seconds round up. For example, 2350 ms left
		// gives 2350/1000 + 1 = 3 seconds.
		owner.owner.stopButton.setText(String.valueOf((int) millisUntilFinished / 1000 + 1) + " seconds ...");
	}
	
	@Override
	public void onFinish() {
		owner.owner.model.progressBar.setProgress(0);
		owner.owner.model.countDown.cancel();
		owner.owner.model.startRecording();
		// This restores the text that was captured before the countdown began.
		owner.owner.stopButton.setText(text);
	}
}
