/*
 * Keeps received bytes in arrival order for subclasses to read and clear.
 */
package com.bt.headset.packet;

import java.util.ArrayList;

public abstract class BytePacketCollector {
	protected ArrayList <Byte> bytes = new ArrayList<Byte>();
	
	public void add(byte b) {
		bytes.add(b);
	}
}
