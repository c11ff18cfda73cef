/*
 * Records 16-bit mono audio from the microphone at 44100 Hz on an urgent-audio-priority thread.
 * While running is set it sleeps, reads as many samples as the shared buffer has room for, appends
 * them, flips the buffer, decodes it and compacts it. On exit, whether from stop or an exception,
 * it releases the recorder and clears BufferReader.instance.
 */
package com.bt.headset.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import java.nio.ShortBuffer;

class RecordThread implements Runnable {
	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(AudioSource.MIC, 44100, 
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					AudioRecord.getMinBufferSize(44100, 
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 10);
			// The buffer is sized with the same ten-times-minimum figure as the recorder.
			BufferReader.instance.buffer = ShortBuffer.allocate(AudioRecord.getMinBufferSize(44100, 
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 10);
			audioRecord.startRecording();
			
			while(BufferReader.running) {
				// At 44100 Hz, 91 ms is about 4013 new samples.
				Thread.sleep(91);
				short[] bufferTemp = new short[BufferReader.instance.buffer.remaining()];
				int length = audioRecord.read(bufferTemp, 0, bufferTemp.length);
				BufferReader.instance.buffer.put(bufferTemp, 0, length);
				BufferReader.instance.buffer.flip();
				BufferReader.instance.decode();
				// Compacting moves undecoded samples to the front so that they carry over into the
				// next pass.
				BufferReader.instance.buffer.compact();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (audioRecord != null) {
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					audioRecord.stop();
				}
				audioRecord.release();
			}
			// Clearing the instance lets the next BufferReader.init create a new instance and
			// thread.
			BufferReader.instance = null;
		}
	}

}
