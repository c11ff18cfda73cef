package app.selvebex.widget;

import app.App;
import app.AppState;
import app.MsscUtils;
import audio.capture.record.core.AudioCallback;
import audio.capture.record.core.AudioRecorder;
import scoring.main.R;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Holds timer settings and run state. Plays the start beep and starts audio capture, which detects
 * shots by level thresholds. Settings persist in the "TIMER" preference group.
 */
public class ShotDetector {
	/**
	 * Dialog displaying timer interface
	 */
	final TimerDialog owner;
	/**
	 * Background recorder
	 */
	public AudioRecorder recorder;
	/**
	 * Callback for recorder
	 */
	public AudioCallback recorderCallback;
	/**
	 * Delay countdown if used
	 */
	public CountDownTimer countDown;
	/**
	 * Progress of delay countdown if used
	 */
	public ProgressBar progressBar;
	/**
	 * dB required for detecting shot sound on INcoming audio
	 */
	float shootInDb;
	/**
	 * dB required for detecting shot sound on OUTgoing audio
	 */
	float shootOutDb;
	/**
	 * Optional delay to start recording, after Start press
	 */
	int delaySeconds;
	/**
	 * Time when the beep finished
	 */
	long startTime;
	/**
	 * Time of the last shot, starts at the beep
	 */
	public long beepTime;
	/**
	 * Time between the last two shots
	 */
	long splitTime;
	/**
	 * Recording state: 0 idle, 1 started, 2 timing after the beep
	 */
	int state;
	/**
	 * Audio for user notice
	 */
	boolean soundOn;
	/**
	 * Set once a shot is detected, cleared when the level drops below the out threshold
	 */
	boolean shotFired;
	/**
	 * Precision of dB, amount of decimal digits
	 */
	public final int decimals;
	/**
	 * Seekbar scale for dB values
	 */
	public final int scale;
	public final int pollInterval;
	/**
	 * Minimum increment in scale.
	 */
	public final float stepSize;
	/**
	 * Stored application settings
	 */
	AppState settings;

	public ShotDetector(TimerDialog dialog) {
		owner = dialog;
		shootInDb = 0;
		shootOutDb = 0;
		delaySeconds = 0;
		startTime = 0;
		beepTime = 0;
		splitTime = 0;
		state = 0;
		soundOn = true;
		decimals = 2;
		// scale = 10^decimals = 100, so -12.34 dB maps to seek bar progress 1234.
		scale = (int) Math.pow(10, decimals);
		pollInterval = 40;
		// stepSize = 5 / 100 = 0.05 dB.
		stepSize = 5 / (float) scale;
		settings = App.getValidState();
	}

	/**
	 * Keeps both thresholds within -100..0 dB and the delay within 0..10 seconds.
	 */
	public void clampLimits() {
		// confine values to limits
		if (shootInDb > 0)
			shootInDb = 0;
		if (shootInDb < -100)
			shootInDb = -100;
		if (shootOutDb > 0)
			shootOutDb = 0;
		if (shootOutDb < -100)
			shootOutDb = -100;
		if (delaySeconds < 0)
			delaySeconds = 0;
		if (delaySeconds > 10)
			delaySeconds = 10;
	}

	/**
	 * Settings fields are shared slots: scaleX holds the in threshold, scaleY the out threshold,
	 * heightPx the delay and colorIndex the device type.
	 */
	public void loadSettings() {
		MsscUtils.loadPreferences("TIMER", settings);
		shootInDb = settings.scaleX;
		shootOutDb = settings.scaleY;
		delaySeconds = settings.heightPx;
		// device type
		owner.deviceType = settings.colorIndex;
	}

	public void showValues(TextView in, TextView out,
			TextView delay) {
		if (in != null)
			in.setText("Shoot in (db): "
					+ MsscUtils.formatFloat(shootInDb, decimals));
		if (out != null)
			out.setText("Shoot out (db): "
					+ MsscUtils.formatFloat(shootOutDb, decimals));
		if (delay != null)
			delay.setText("Delay begin (seconds): "
					+ String.valueOf(delaySeconds));
	}

	/**
	 * Progress is the negated value times scale, so -45.5 dB becomes 4550. The cast drops any
	 * further decimals.
	 */
	public void syncSeekBars(SeekBar inDb, SeekBar outDb,
			SeekBar delaySeconds) {
		// dB values are negative, seekbar progress is positive
		if (inDb != null)
			inDb.setProgress((int) (shootInDb * -1 * scale));
		if (outDb != null)
			outDb.setProgress((int) (shootOutDb * -1 * scale));
		if (delaySeconds != null)
			delaySeconds.setProgress(this.delaySeconds);
	}

	/**
	 * Writes only when a value differs from the stored settings or a device type above 0 is given.
	 * A devType of 0 or less keeps the stored type.
	 */
	public void saveSettings(int devType) {
		if (shootInDb != settings.scaleX || shootOutDb != settings.scaleY
				|| delaySeconds != settings.heightPx || devType > 0) {
			// copy values to settings
			settings.scaleX = shootInDb;
			settings.scaleY = shootOutDb;
			settings.heightPx = delaySeconds;
			// device type only changes when given
			if (devType > 0)
				settings.colorIndex = devType;
			settings.self();
			// persist values
			MsscUtils.savePreferences("TIMER");
		}
	}

	/**
	 * State stays 1 until the beep finishes. The completion listener then sets 2, and shots are
	 * timed from that moment.
	 */
	public void startRecording() {
		state = 1;
		// clear cumulative data set
		if (owner.entries != null) {
			owner.entries.clear();
			owner.entries = null;
		}
		// defensive
		if (recorder != null) {
			recorder.stop();
			recorder = null;
		}
		// start background
		recorder = new AudioRecorder();
		recorderCallback = new AudioBufferCallback(this);
		// maximize system volume
		MsscUtils.maximizeVolume(owner.context);
		// play beep
		final MediaPlayer mediaPlayer = MediaPlayer.create(owner.context,
				R.raw.beep_timer);
		// With sound off, the beep still plays at zero volume, so its completion still starts
		// timing.
		if (soundOn)
			mediaPlayer.setVolume(1, 1);
		else
			mediaPlayer.setVolume(0, 0);
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			MsscUtils.logException(e);
		} catch (IOException e) {
			MsscUtils.logException(e);
		}
		mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
		// Capture starts before the beep. Buffers arriving while state is 1 are only logged in
		// debug mode, never checked for shots.
		recorder.start(8000, 256, recorderCallback);
		mediaPlayer.start();
	}
}
