/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then has the owning
 * Stages_Acta run saveActa.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ActaActionClick extends ClickHandler
{

	final Stages_Acta acta;

	ActaActionClick(Stages_Acta acta)
	{
		super();
		this.acta = acta;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		acta.saveActa();
	}

}
