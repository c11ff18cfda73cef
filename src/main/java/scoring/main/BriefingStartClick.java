/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then has the owning
 * Stages_Briefing show its walkthrough dialog.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class BriefingStartClick extends ClickHandler
{
	final Stages_Briefing briefing;

	BriefingStartClick(Stages_Briefing briefing)
	{
		super();
		this.briefing = briefing;
	}

	@Override
	public void handleClick(final View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		briefing.showWalkthroughDialog();
	}
}
