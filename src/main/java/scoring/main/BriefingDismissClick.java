/*
 * On click, calls MsscUtils.startBackgroundTask with the view's context and then dismisses the
 * dialog it was built with. Any exception dismiss() throws is ignored.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.app.Dialog;
import android.view.View;

class BriefingDismissClick extends ClickHandler
{
	final Stages_Briefing briefing;
	
	private final Dialog dlg;
	
	BriefingDismissClick(Stages_Briefing briefing, Dialog dlg)
	{
		super();
		this.briefing = briefing;
		this.dlg = dlg;
	}

	@Override
	public void handleClick(View v)
	{
		MsscUtils.startBackgroundTask(v.getContext());
		
		try
		{
			dlg.dismiss();
		}
		catch (Exception e)
		{}
	}
}
