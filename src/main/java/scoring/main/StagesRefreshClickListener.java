package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

/**
 * Click handler that calls startBackgroundTask with the clicked view's context, then restarts the
 * owning Stages.
 */
class StagesRefreshClickListener extends ClickHandler {
	final Stages stages;

	/**
	 * Constructor con la instancia del propietario de esta clase
	 * 
	 * @param s
	 *            Objeto propietario de este controlador
	 */
	StagesRefreshClickListener(Stages s) {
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
		this.stages.restart();
	}
}
