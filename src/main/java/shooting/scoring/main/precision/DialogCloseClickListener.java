/*
 * Closes the signature dialog. When the pad holds a signature, its bitmap goes to
 * App.replaceBitmap before the dialog is dismissed. The soft keyboard is then set to hidden.
 */
package shooting.scoring.main.precision;

import app.App;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.SignatureView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Listener for signature dismiss button.
 */
class DialogCloseClickListener extends ClickHandler {

	private final SignatureView delegate;
	private final Dialog dialog;
	private final Context context;
	
	DialogCloseClickListener(SignatureView delegate, Dialog dialog, Context context) {
		this.delegate = delegate;
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		
		// With no signature, the stored bitmap is left as it was.
		if (delegate.hasSignature()) {
			App.replaceBitmap(delegate.getBitmap());
		}
		try {
			dialog.dismiss();
		} catch (Exception e) { /* view detached */ }
		
		// Only an Activity has a window to adjust, so any other context skips the keyboard step.
		if (context instanceof Activity) {
        	Activity activity = (Activity)context;
        	activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
	}
	
}
