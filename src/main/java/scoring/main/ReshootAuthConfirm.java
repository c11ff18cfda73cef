/*
 * Callback for a confirmed reshoot authorization: it clears the referee-reshoot flag, so reshoot
 * clicks skip authorization while it stays false, and opens the reshoot dialog.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class ReshootAuthConfirm implements IndexSelectCallback
	{
	final SeriesReshootClick parent;

	ReshootAuthConfirm(SeriesReshootClick outer)
	  {
	  parent = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		parent.series.isRefereeReshoot = false;
		parent.series.showReshootDialog();
		}
	}
