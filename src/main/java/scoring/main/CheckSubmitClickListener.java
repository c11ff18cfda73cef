/*
 * Submit button handler: calls MsscUtils.startBackgroundTask with the view's context, then asks
 * the check screen to reload.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CheckSubmitClickListener extends ClickHandler {
	final Stages_Escuadra_Check owner;

	CheckSubmitClickListener(Stages_Escuadra_Check owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.reload();
	}

}
