/*
 * Confirmation callback that closes the verification screen; the selected index is never read, so
 * any choice finishes it.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class FinishOnConfirm implements IndexSelectCallback
	{
	final Stages_PuntuacionVerificar screen;

	FinishOnConfirm(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		screen.finish();
		}
	}
