/*
 * On each tab change, calls MsscUtils.startBackgroundTask with the Stages_Briefing_upd screen and
 * then has that screen update its tab highlight.
 */
package scoring.main;

import app.MsscUtils;

import android.widget.TabHost;

class BriefingUpdTabListener implements TabHost.OnTabChangeListener
{

	final Stages_Briefing_upd briefingUpd;

	BriefingUpdTabListener(Stages_Briefing_upd briefingUpd)
	{
		super();
		this.briefingUpd = briefingUpd;
	}

	@Override
	public void onTabChanged(String tabId)
	{
		MsscUtils.startBackgroundTask(briefingUpd);

		briefingUpd.updateTabHighlight();
	}
}
