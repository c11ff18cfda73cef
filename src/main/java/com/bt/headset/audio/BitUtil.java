/*
 * Bitwise two-of-three vote: a bit is set where at least two inputs have it.
 */
package com.bt.headset.audio;

public class BitUtil {
	public static int majority(int a, int b, int c) {
		return (a & b) | (a & c) | (b & c);
	}
}
