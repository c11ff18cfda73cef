/*
 * When the dialog it listens to closes, it cancels any countdown timer on Stages_Briefing, cancels
 * the alarm and keeps the chosen minutes. A failure to cancel the timer is logged, and is also
 * written to Log.e when appState.flagL is set. The alarm is cancelled in either case.
 */
package scoring.main;

import app.MsscUtils;

import android.content.DialogInterface;
import android.util.Log;

class BriefingDismissListener implements DialogInterface.OnDismissListener
{

	final Stages_Briefing briefing;

	BriefingDismissListener(Stages_Briefing briefing)
	{
		super();
		this.briefing = briefing;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		try
		{
			if (briefing.walkthroughTimer != null)
			{
				briefing.walkthroughTimer.cancel();
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
			if (briefing.appState.flagL)
			{
				Log.e("MSSC MediaPlayer", "Play walkthrough release", ex);
			}
		}

		briefing.cancelAlarm();

		// Remember the chosen walkthrough time for next time
		if (briefing.stage != briefing.appState.sizeCode)
		{
			briefing.appState.sizeCode = briefing.stage;
			briefing.appState.saveAll();
			MsscUtils.savePreferences("WALKTHROUGTH");
		}
	}
}
