/*
 * On focus change, fades the view through animateAlpha and stores the focus flag as the view's
 * tag.
 */
package shooting.scoring.main.precision;

import android.view.View;

class FocusHighlightListener implements View.OnFocusChangeListener {

	final a_prec_man_Tirador_ins activity;

	FocusHighlightListener(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	public void onFocusChange(final View img, boolean z) {
		// Gaining focus animates alpha from 0.10 to 1.0, and losing it animates from 1.0 to 0.10.
		activity.animateAlpha(img, z ? 0.10f : 1.0f, z ? 1.0f : 0.10f);
		// SaveClickListener reads Boolean tags like this one from its search fields.
		img.setTag(z);
	}
	
}
