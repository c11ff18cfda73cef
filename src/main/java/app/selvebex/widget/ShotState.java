/*
 * Plain holder for a position, an active flag and a min/max range, all zero or false at
 * construction.
 */
package app.selvebex.widget;

public class ShotState {
	/**
	 * Dialog displaying timer interface
	 */
	final TimerDialog owner;
	public int position;
	public boolean active;
	public int minValue;
	public int maxValue;

	public ShotState(TimerDialog dialog) {
		owner = dialog;
		position = 0;
		active = false;
		minValue = 0;
		maxValue = 0;
	}
}
