/*
 * Byte collector that also holds a Handler for subclasses to send results to.
 */
package com.bt.headset.packet;

import android.os.Handler;

public class HandlerPacketSink extends BytePacketCollector {
	protected Handler handler;
	
	public HandlerPacketSink(Handler h) {
		handler = h;
	}
}
