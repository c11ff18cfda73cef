/*
 * Callback for the low hit factor confirmation in SeriesSaveClick: accepting it continues to
 * verification on that series screen.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class TimeReducedConfirm implements IndexSelectCallback
	{
	final SeriesSaveClick parent;

	TimeReducedConfirm(SeriesSaveClick outer)
	  {
	  parent = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		parent.series.startVerification();
		}
	}
