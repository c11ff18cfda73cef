/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then reloads the
 * a_prec_man_Tirador_ins activity.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ConfirmClickListener extends ClickHandler {
	
	final a_prec_man_Tirador_ins activity;
	
	ConfirmClickListener(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		activity.reload();
	}

}
