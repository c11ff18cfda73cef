/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then has the owning
 * Stages run openSquadCheck.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class StagesGoClick extends ClickHandler
{

	final Stages stages;

	StagesGoClick(Stages self)
	{
		super();
		this.stages = self;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());
		this.stages.openSquadCheck();
	}
}
