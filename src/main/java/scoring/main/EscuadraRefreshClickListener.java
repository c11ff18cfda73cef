/*
 * Refresh button handler: calls MsscUtils.startBackgroundTask with the view's context, then
 * reloads the squad screen.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class EscuadraRefreshClickListener extends ClickHandler {
	final Stages_Escuadra owner;

	EscuadraRefreshClickListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View temp) {
		MsscUtils.startBackgroundTask(temp.getContext());
		owner.reload();
	}
}
