/*
 * Click handler that closes its dialog and then keeps the soft keyboard hidden on the verification
 * screen.
 */
package scoring.main;

import app.MsscUtils;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class DismissDialogClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;
	private final Dialog					dialog;

	DismissDialogClick(Stages_PuntuacionVerificar outer, Dialog issuer)
	  {
	  screen = outer;
	  dialog = issuer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		// Any exception from dismiss is ignored, so the keyboard-hiding step below still runs.
		try
			{
			dialog.dismiss();
			}
		catch (Exception e)
			{
			}
		screen.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
