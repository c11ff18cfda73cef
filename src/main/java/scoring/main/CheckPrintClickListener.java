/*
 * Print button handler: calls MsscUtils.startBackgroundTask with the view's context, then passes
 * the adapter's current shooters to the owner's sendChecks.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CheckPrintClickListener extends ClickHandler {
	final Stages_Escuadra_Check owner;

	CheckPrintClickListener(Stages_Escuadra_Check owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View temp) {
		MsscUtils.startBackgroundTask(temp.getContext());
		owner.sendChecks(owner.adapter.shooters);
	}

}
