/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then has the owning
 * Stages run openBriefing.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class StagesRefreshClick extends ClickHandler
{

	final Stages stages;

	StagesRefreshClick(Stages self)
	{
		super();
		this.stages = self;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());
		this.stages.openBriefing();
	}
}
