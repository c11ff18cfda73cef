// Stand-in for the audio.capture library (not served by any registry here): reads 16-bit mono
// blocks from the microphone through android.media.AudioRecord on its own thread and hands each
// block, with its wall-clock time, to an AudioCallback until stopped.
package audio.capture.record.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

public class AudioRecorder {

	private volatile boolean running;
	private Thread thread;

	public AudioRecorder() {
	}

	/**
	 * Starts capture at sampleRate Hz; every blockSize samples go to callback.onBuffer.
	 */
	public void start(final int sampleRate, final int blockSize, final AudioCallback callback) {
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				record(sampleRate, blockSize, callback);
			}
		}, "AudioRecorder");
		thread.start();
	}

	/**
	 * Ends capture and waits for the capture thread to release the microphone.
	 */
	public void stop() {
		running = false;
		Thread t = thread;
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void record(int sampleRate, int blockSize, AudioCallback callback) {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		AudioRecord audioRecord = null;
		try {
			int minSize = AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// Room for several blocks (2 bytes per sample), never less than the device minimum.
			audioRecord = new AudioRecord(AudioSource.MIC, sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					Math.max(minSize, blockSize * 2 * 8));
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				callback.onStatus(1);
				return;
			}
			audioRecord.startRecording();
			callback.onStatus(0);

			while (running) {
				short[] block = new short[blockSize];
				int filled = 0;
				while (running && filled < blockSize) {
					int n = audioRecord.read(block, filled, blockSize - filled);
					if (n < 0) {
						callback.onStatus(2);
						return;
					}
					filled += n;
				}
				if (filled == blockSize)
					callback.onBuffer(block, System.currentTimeMillis());
			}
		} catch (Exception e) {
			callback.onStatus(1);
		} finally {
			if (audioRecord != null) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
					audioRecord.stop();
				audioRecord.release();
			}
		}
	}
}
