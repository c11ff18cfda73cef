/*
 * Builds 7-byte packets that start with 0xFF and drops any bytes that come before that start. A
 * full packet holds three 16-bit little-endian copies of one value. They are merged by bitwise
 * majority, sent as arg2 with what 0 and arg1 2, and the list is cleared.
 */
package com.bt.headset.packet;

import android.os.Handler;
import android.util.Log;

import com.bt.headset.audio.BitUtil;

public class ShotPacketParser extends HandlerPacketSink {

	public ShotPacketParser(Handler h) {
		super(h);
	}

	@Override
	public void add(byte b) {
		// Once a packet has begun, a later 0xFF is stored as data and does not start a new packet.
		if(!bytes.isEmpty() || b == (byte)0xFF)
			super.add(b);
		if(bytes.size() >= 7)
			flush();
	}
	
	private void flush() {
		if(handler != null)
			handler.sendMessage(handler.obtainMessage(0, 2, decodeShot()));
		else 
			Log.d("ShotPacket", "packethandler is null!");
		bytes.clear();
	}
	
	private int decodeShot() {
		int result = 0;
		// Example: bytes 0x34 then 0x12 give 0x1234.
		int part1 = ((bytes.get(1) & 0xFF) | ((bytes.get(2) & 0xFF) << 8));
		int part2 = ((bytes.get(3) & 0xFF) | ((bytes.get(4) & 0xFF) << 8));
		int part3 = ((bytes.get(5) & 0xFF) | ((bytes.get(6) & 0xFF) << 8));
		// A bit that is wrong in only one copy is outvoted by the other two.
		result = BitUtil.majority(part1, part2, part3);
		
		return result;
	}
}
