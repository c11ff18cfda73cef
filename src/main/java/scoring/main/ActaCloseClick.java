/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then closes the owning
 * Stages_Acta through finish().
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ActaCloseClick extends ClickHandler
{

	final Stages_Acta acta;

	ActaCloseClick(Stages_Acta acta)
	{
		super();
		this.acta = acta;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		this.acta.finish();
	}
}
