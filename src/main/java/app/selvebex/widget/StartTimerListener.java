/*
 * Start button handler that acts only when deviceType is 1. It marks the run as started, clears
 * earlier shots and labels, and hides every button except STOP. It then starts recording at once,
 * or after a countdown of delaySeconds.
 */
package app.selvebex.widget;

import android.view.View;

class StartTimerListener implements View.OnClickListener {
	
	final TimerDialog owner;
	
	StartTimerListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.deviceType == 1) {
			owner.model.state = 1;
			owner.startButton.setVisibility(View.GONE);
			owner.stopButton.setVisibility(View.VISIBLE);
			owner.stopButton.setText("STOP");
			owner.shotAdapter.shots = null;
			owner.refreshShots();
			owner.timeText.setText("-");
			owner.shotsText.setText("-");
			owner.cancelButton.setVisibility(View.GONE);
			owner.continueButton.setVisibility(View.GONE);
			owner.clearButton.setVisibility(View.GONE);
			if (owner.model.delaySeconds == 0) {
				owner.model.startRecording();
			} else {
				// The text is captured after it is set to STOP, so ShotCountdown can put STOP back
				// after showing seconds during the delay.
				final String text = owner.stopButton.getText().toString();
				owner.model.progressBar.setProgress(0);
				owner.model.progressBar.setVisibility(View.VISIBLE);
				// The maximum is in milliseconds so that tick progress matches it. For example, a
				// delay of 3 seconds gives a maximum of 3000, counted down in 100 ms steps.
				owner.model.progressBar.setMax(owner.model.delaySeconds * 1000);
				owner.model.countDown = new ShotCountdown(this, owner.model.delaySeconds * 1000, 100, text);
				owner.model.countDown.start();
			}
		}
	}
}
