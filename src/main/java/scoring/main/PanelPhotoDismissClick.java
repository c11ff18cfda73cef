/*
 * Closes the signature dialog: if the panel holds a signature, its bitmap is handed to the app,
 * then the dialog is dismissed and the soft keyboard hidden.
 */
package scoring.main;

import app.App;
import app.MsscUtils;
import app.selvebex.widget.SignatureView;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class PanelPhotoDismissClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;
	private final SignatureView				signatureView;
	private final Dialog					dialog;

	PanelPhotoDismissClick(Stages_PuntuacionVerificar outer, SignatureView panel, Dialog issuer)
	  {
	  screen = outer;
	  signatureView = panel;
	  dialog = issuer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		// An empty panel leaves the previously stored bitmap in place.
		if (signatureView.hasSignature())
			{
			App.replaceBitmap(signatureView.getBitmap());
			}
		// Dismiss errors are ignored so the keyboard still gets hidden.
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
