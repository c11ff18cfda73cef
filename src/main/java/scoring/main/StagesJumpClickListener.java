package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

/**
 * Click handler that calls startBackgroundTask, then opens the owner's messages.
 */
class StagesJumpClickListener extends ClickHandler {
	final Stages stages;

	/**
	 * Constructor con la instancia del propietario de esta clase
	 * 
	 * @param s
	 *            Objeto propietario de este controlador
	 */
	StagesJumpClickListener(Stages s) {
		this.stages = s;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.selvebex.widget.ClickHandler#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		this.stages.openMessages();
	}
}
