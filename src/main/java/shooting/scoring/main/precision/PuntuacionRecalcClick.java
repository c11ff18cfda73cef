/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then shows the
 * owner's actions dialog without a callback.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PuntuacionRecalcClick extends ClickHandler 
{
	final a_precPuntuacion owner;
	
	PuntuacionRecalcClick(a_precPuntuacion owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
    	MsscUtils.startBackgroundTask(v.getContext());
    	owner.showActionsDialog(null);
	}
	
}
