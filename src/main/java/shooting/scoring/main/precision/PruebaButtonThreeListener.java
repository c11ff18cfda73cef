/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then opens a new
 * tanda on the owner.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PruebaButtonThreeListener extends ClickHandler 
{
	
	final a_precPrueba owner;

	PruebaButtonThreeListener(a_precPrueba owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.openNewTanda();
	}
	
}
