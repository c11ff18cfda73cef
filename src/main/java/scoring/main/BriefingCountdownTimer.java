/*
 * Countdown that mirrors the remaining walkthrough time on a progress bar and a mm:ss:mmm label.
 * When it finishes, it plays a sound, cancels the briefing alarm, shows the time-up text and
 * relabels the button as close.
 */
package scoring.main;

import app.App;
import app.SoundPlayer;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

class BriefingCountdownTimer extends CountDownTimer
{

	private final ProgressBar bar;

	final BriefingCountdownStartClick owner;

	private final TextView view;

	private final Button button;

	BriefingCountdownTimer(BriefingCountdownStartClick owner, long millisInFuture, long countDownInterval, ProgressBar bar, TextView view, Button button)
	{
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.bar = bar;
		this.view = view;
		this.button = button;
	}

	/* Plays a warning sound once when a minute is left */
	@Override
	public void onTick(long millisUntilFinished)
	{
		// The bar maximum is the full duration, so progress shrinks toward 0 as time runs out.
		// Example: 125432 ms left shows 02:05:432, that is 2 minutes, 125 − 120 = 5 seconds and
		// 432 ms.
		bar.setProgress((int)millisUntilFinished);
		view.setText(String.format("%02d:%02d:%03d",
				TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
				TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)),
				millisUntilFinished % 1000));

		// Setting walkthroughRunning to true keeps this branch from firing on later ticks. The
		// alarm is then rescheduled 60000 ms ahead, the remaining minute.
		if (!owner.briefing.walkthroughRunning && millisUntilFinished <= 60000)
		{
			App.getSoundPlayer().play(SoundPlayer.beepWalkMinSound);
			owner.briefing.walkthroughRunning = true;
			owner.briefing.scheduleAlarm(60000);
		}
	}

	@Override
	public void onFinish()
	{
		App.getSoundPlayer().play(SoundPlayer.beep2Sound);
		bar.setProgress(0);
		owner.briefing.cancelAlarm();
		view.setTextSize(15);
		view.setText(R.string.a_briefing_tiempo_de_walkthrough_agotado);
		button.setText(R.string.btn_Cerrar);
		owner.briefing.walkthroughTimer.cancel();
	}
}
