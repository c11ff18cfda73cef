package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

/**
 * Callback given to openNextPrueba; it calls restartActivity on the parent listener's
 * a_precTirador for any non-null value and ignores null.
 */
class RuleCallback implements ValueCallback {

	final RuleDialogClickListener parent;
	
	RuleCallback(RuleDialogClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onValue(Context context, Object value) {
		if (value != null)
			parent.tirador.restartActivity();
	}
}
