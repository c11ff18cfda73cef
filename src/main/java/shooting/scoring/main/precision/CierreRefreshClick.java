/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then asks the
 * owner to close the stage.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CierreRefreshClick extends ClickHandler 
{
	final a_precPruebaCierre owner;
	
	CierreRefreshClick(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.closeStage();
	}
}
