/*
 * Fills a 160-entry table with a full-scale sine that repeats every 26.67 entries; only the first
 * 32 entries are nonzero.
 */
package com.bt.headset.audio;

public class SineTable {
	private static short [] sineTable = new short[160];

	public static void init() {
		fillSineTable();
	}

	private static void fillSineTable() {
		double [] table = new double[160];

		for(int i = 0; i < 160; i++) {
			table[i] = Math.sin((2 * Math.PI * i) / 26.666666666666668);
		}
		int i = 0;
		for (double value : table){
			// 32 entries cover about 1.2 cycles; from entry 32 on, the value is 0.
			if(i < 32.0) {
				sineTable[i++] = (short) (value * Short.MAX_VALUE);
			} else {
				sineTable[i++] = 0;
			}
		}

	}
}
