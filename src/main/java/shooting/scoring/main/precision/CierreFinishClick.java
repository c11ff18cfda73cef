/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then finishes
 * the owner screen without sending anything.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CierreFinishClick extends ClickHandler 
{

	final a_precPruebaCierre owner;
	
	CierreFinishClick(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.finish();
	}
	
}
