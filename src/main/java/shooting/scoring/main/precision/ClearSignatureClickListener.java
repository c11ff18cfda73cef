/*
 * Shows the activity's signature area, relabels the given button with the clear-signature text and
 * empties the signature pad.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import scoring.main.R;
import app.selvebex.widget.ClickHandler;

import android.view.View;
import android.widget.Button;

class ClearSignatureClickListener extends ClickHandler {

	final a_plato_quick activity;
	private final Button button;

	ClearSignatureClickListener(a_plato_quick activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		activity.signatureContainer.setVisibility(View.VISIBLE);
		button.setText(activity.getString(R.string.btn_limpiar_firma));
		// Any exception from clearing the pad is swallowed, so the area and the label still
		// change.
		try {
			activity.signature.clear();
		} catch (java.lang.Exception e) { }
	}
}
