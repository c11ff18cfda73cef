/*
 * Turns recorded samples into bytes by measuring loudness. RecordThread fills the single
 * instance's buffer, flips it, calls decode and compacts it on each pass. Decoder state lives in
 * instance fields, so a byte, or the gap after it, can span several reads. Each finished byte goes
 * to the handler as a message's what value. Calls must run init, then start, then stop. The static
 * running flag is shared with RecordThread, which clears instance when it exits, so a later init
 * makes a new thread.
 */
package com.bt.headset.audio;

import android.os.Handler;
import android.util.Log;

import java.nio.ShortBuffer;

public class BufferReader {
	/**
	 * Volatile because stop writes it and the recording thread polls it.
	 */
	static volatile boolean running = false;
	static BufferReader instance = null;
	private static Handler handler;
	private static Thread readerThread;
	private static Runnable readerTask = new RecordThread();
	ShortBuffer buffer;

	/**
	 * currentByte collects bits from bit 0 upward, and bitMask marks the next bit.
	 */
	private byte currentByte = 0;
	private byte bitMask = 1;
	private boolean inFrame = false;
	private int bitCount = 0;
	/**
	 * Samples still to drop after a finished byte; the loop does not run while this is nonzero.
	 */
	private int skipCount = 0;
	
	private BufferReader(Handler handler) {
		BufferReader.handler = handler;
	}
	
	public static void init(Handler handler) {
        Log.d("BufferReader","bufferreader init!");
		if(instance == null) {
			instance = new BufferReader(handler);	
			// A thread is only created along with a new instance; an existing pair is reused.
			readerThread = new Thread(readerTask);
		}
	}
	
	public static void start() {
		// Set before the thread starts so that its loop sees true on the first check.
		running = true;
		readerThread.start();
	}

	/**
	 * Clears the running flag and waits for the recording thread to end its pass and let its
	 * instance go, so that the next init starts a new thread.
	 */
	public static void stop() {
		running = false;
		try {
			if (readerThread != null)
				readerThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	private void sendResult(int result) {
		handler.sendEmptyMessage(result);
	}

    // A loud short frame starts a byte; each following long frame gives one bit, lowest bit first.
    final void decode() {
        short[] shortFrame = new short[112];
        short[] longFrame = new short[225];
        // A pass uses at most 450 samples (112 plus 338, or 225 plus 225), so 900 remaining keeps
        // each position move inside the limit.
        while(buffer.remaining() >= 900 && bitCount < 8 && skipCount == 0) {
            short[] frame;
            if(inFrame) {
                frame = longFrame;
                buffer.get(longFrame);
                // Each bit slot is 450 samples: 225 are measured and 225 are skipped.
                buffer.position(buffer.position() + 225);
            } else {
                frame = shortFrame;
                buffer.get(shortFrame);
            }

            int sum = 0;
            // Summing into an int cannot overflow: at most 225 × 32768, about 7.4 million.
            for(short value: frame)
                sum += Math.abs(value);
            int average =  sum / (inFrame ? 225 : 112);

            if(inFrame) {
                // Example: a slot whose samples sum to 50000 averages 222, which is above 205, so
                // the bit is 1.
                currentByte |= average > 205 ? bitMask : 0;
                bitMask <<= 1;
                bitCount++;
            }
            else {
                // A short frame above the threshold starts a byte, and together with the 338
                // skipped samples it fills one 450-sample slot.
                inFrame = average > 205;
                if(inFrame)
                    buffer.position(buffer.position() + 338);
            }
        }
        if(bitCount >= 8) {
            inFrame = false;
            bitCount = 0;
            bitMask = 1;
            skipCount = 225 * 2;
            // The mask keeps values 0 to 255, so a byte of 0xFF is sent as 255, not -1.
            sendResult(currentByte & 0xFF);
            currentByte = 0;
        }

        // skip the samples following a finished byte, possibly across several reads
        if(skipCount > 0) {
            if(skipCount == 225 * 2 && buffer.remaining() >= 225 * 2) {
                buffer.position(buffer.position() + 225 * 2);
                skipCount = 0;
            } else if(skipCount < 225 * 2 && buffer.remaining() >= skipCount) {
                buffer.position(buffer.position() + skipCount);
                skipCount = 0;
            } else {
                // If too few samples remain, all of them are used up and the rest of the skip
                // waits for the next call.
                skipCount -= buffer.remaining();
                buffer.position(buffer.position() + buffer.remaining());
            }
        }
    }
}
