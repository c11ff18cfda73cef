/*
 * Takes each decoded byte from the message's what field and passes it to a parser that is created
 * on the first message and reports to the result handler.
 */
package com.bt.headset;

import android.os.Handler;
import android.os.Message;

import com.bt.headset.packet.ShotPacketParser;

class HeadsetHandler extends Handler {
	ShotPacketParser parser;
	
	@Override
	public void handleMessage(Message msg) {
		if(parser == null)
			parser = new ShotPacketParser(BluetoothApi.resultHandler);
		// what holds 0 to 255; the cast keeps the low 8 bits.
		byte value = (byte)msg.what;
		parser.add(value);
	}
}
