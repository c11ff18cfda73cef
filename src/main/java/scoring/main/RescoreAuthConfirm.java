/*
 * Callback for a confirmed rescore authorization; it saves the score on the click handler's
 * screen.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class RescoreAuthConfirm implements IndexSelectCallback
	{
	final RescoreClick parent;

	RescoreAuthConfirm(RescoreClick outer)
	  {
	  parent = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		parent.screen.saveScore();
		}
	}
