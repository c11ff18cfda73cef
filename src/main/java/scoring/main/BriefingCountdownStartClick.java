/*
 * Starts the walkthrough countdown for the minutes read from the briefing picker into stage, then
 * swaps layout for layoutAlt. It shares walkthroughRunning with BriefingCountdownTimer, which
 * ticks every 10 ms and handles the last-minute warning while that flag is still false.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Starts the walkthrough countdown for the chosen number of minutes.
 */
class BriefingCountdownStartClick extends ClickHandler
{
	final Stages_Briefing briefing;

	private final LinearLayout layout;

	private final LinearLayout layoutAlt;

	private final ProgressBar bar;

	private final TextView view;

	private final Button button;

	BriefingCountdownStartClick(Stages_Briefing briefing, LinearLayout layout, LinearLayout layoutAlt, ProgressBar bar, TextView view, Button button)
	{
		super();
		this.briefing = briefing;
		this.layout = layout;
		this.layoutAlt = layoutAlt;
		this.bar = bar;
		this.view = view;
		this.button = button;
	}

	@Override
	public void handleClick(final View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		briefing.stage = briefing.picker.getCurrent();

		layout.setVisibility(View.GONE);
		layoutAlt.setVisibility(View.VISIBLE);
		// With a single minute there is no separate last-minute warning
		briefing.walkthroughRunning = (briefing.stage <= 1);

		// Example: picking 5 gives 300000 ms, so the alarm is set 240000 ms ahead, one minute
		// early. Picking 1 gives 60000 ms with walkthroughRunning already true, so the alarm
		// covers the full 60000 ms and no warning plays.
		int millisInFuture = briefing.stage * 60 * 1000;
		briefing.scheduleAlarm(millisInFuture - (briefing.walkthroughRunning ? 0 : 60000));
		bar.setMax(millisInFuture);

		briefing.walkthroughTimer = new BriefingCountdownTimer(this, millisInFuture, 10, bar, this.view, button).start();
	}
}
