/*
 * One debug log sample: the measured level and both thresholds, each rounded to two decimals, plus
 * a tag and the time it was created.
 */
package app.selvebex.widget;

import app.MsscUtils;

import java.util.Date;

public class ShotRecord
{
	final TimerDialog owner;
	public ShotRecord(TimerDialog dialog, float db, float in, float out, String msg)
	{
		owner = dialog;
		this.inSensitivity = MsscUtils.roundTo(in, 2);
		this.outSensitivity = MsscUtils.roundTo(out, 2);
		this.peakDb = MsscUtils.roundTo(db, 2);
		this.tag = msg;
		this.timestamp = new Date();
	}
	public Date timestamp;
	public float inSensitivity; // db
	public float outSensitivity; // db
	public float peakDb; // db
	public String tag; // optional info
}
