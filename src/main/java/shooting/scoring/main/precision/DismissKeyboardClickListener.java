/*
 * Empties the signature pad it was built with on each click; the dialog stays open and no bitmap
 * is stored.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.SignatureView;

import android.view.View;

/**
 * Listener for the signature clear button.
 */
class DismissKeyboardClickListener extends ClickHandler {

	private final SignatureView delegate;
	
	DismissKeyboardClickListener(SignatureView delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		
		delegate.clear();
	}
	
}
