/*
 * Receives the series index and the typed time, rounded to three decimals, when save is pressed.
 */
package app.selvebex.widget;

import android.content.Context;

public interface TimeEntryListener {
	
	void onTimeEntered(Context context, int serieIndex, float newTime);
}
