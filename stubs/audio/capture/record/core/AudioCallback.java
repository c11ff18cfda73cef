// Stand-in for the audio.capture library (not served by any registry here): the receiver of the
// blocks that AudioRecorder captures.
package audio.capture.record.core;

public abstract class AudioCallback {

	/**
	 * One full block of 16-bit mono samples, with the wall-clock time (System.currentTimeMillis)
	 * at which it was read.
	 */
	public abstract void onBuffer(short[] buffer, long timeMs);

	/**
	 * 0 recording, 1 the recorder could not be initialised, 2 a read failed (capture stops).
	 */
	public abstract void onStatus(int status);
}
