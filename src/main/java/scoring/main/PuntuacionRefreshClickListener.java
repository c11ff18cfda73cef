/*
 * Refresh button handler on the score screen: calls MsscUtils.startBackgroundTask, then asks the
 * owner to confirm autocomplete.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PuntuacionRefreshClickListener extends ClickHandler {
	final Stages_Puntuacion owner;

	PuntuacionRefreshClickListener(Stages_Puntuacion owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.confirmAutocomplete();
	}
}
