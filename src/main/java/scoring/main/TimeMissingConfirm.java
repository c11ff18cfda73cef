/*
 * Callback for the missing-series confirmation in SeriesSaveClick: accepting it continues to
 * verification on that series screen.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class TimeMissingConfirm implements IndexSelectCallback
	{
	final SeriesSaveClick parent;

	TimeMissingConfirm(SeriesSaveClick outer)
	  {
	  parent = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		parent.series.startVerification();
		}
	}
