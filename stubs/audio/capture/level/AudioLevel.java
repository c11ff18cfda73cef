// Stand-in for the audio.capture library (not served by any registry here): the level of a block
// of 16-bit samples in dB relative to full scale.
package audio.capture.level;

public class AudioLevel {

	/**
	 * 10*log10 of the mean-square power of buf[off..off+n) with the DC part (the mean) removed,
	 * relative to 32768^2: a full-scale square wave is 0 dB, a full-scale sine about -3 dB, and
	 * silence -Infinity.
	 */
	public static double measure(short[] buf, int off, int n) {
		double sum = 0;
		for (int i = off; i < off + n; i++)
			sum += buf[i];
		double mean = sum / n;

		double power = 0;
		for (int i = off; i < off + n; i++) {
			double d = buf[i] - mean;
			power += d * d;
		}
		power /= n;

		return 10 * Math.log10(power / (32768.0 * 32768.0));
	}
}
