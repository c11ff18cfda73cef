/*
 * Handles a tap in the signature dialog: it calls MsscUtils.startBackgroundTask, then opens
 * a_plato_quick's signature dialog with the owning dialog's context.
 */
package app.selvebex.widget;

import app.MsscUtils;
import shooting.scoring.main.precision.a_plato_quick;

import android.view.View;

class PlatoQuickClickListener extends ClickHandler {

	final SignatureDialog2 dialog;
	
	PlatoQuickClickListener(SignatureDialog2 dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		
		a_plato_quick.showSignatureDialog(dialog.getContext());
	}

}
