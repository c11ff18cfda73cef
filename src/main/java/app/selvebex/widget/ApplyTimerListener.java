/*
 * Click handler that throws away unsaved changes on the timer settings screen. It reloads the
 * stored TIMER preferences into the owner's settings and then into its model. It then writes the
 * values back to the three labels and the three seek bars.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class ApplyTimerListener implements View.OnClickListener {
	
	private final TextView inDbLabel;
	private final TextView outDbLabel;
	private final TextView delayLabel;
	private final SeekBar inSeekBar;
	private final SeekBar outSeekBar;
	private final SeekBar delaySeekBar;
	final TimerDialog owner;
	
	ApplyTimerListener(TimerDialog owner, TextView inDbLabel, TextView outDbLabel,
			TextView delayLabel, SeekBar inSeekBar, SeekBar outSeekBar, SeekBar delaySeekBar) {
		this.owner = owner;
		this.inDbLabel = inDbLabel;
		this.outDbLabel = outDbLabel;
		this.delayLabel = delayLabel;
		this.inSeekBar = inSeekBar;
		this.outSeekBar = outSeekBar;
		this.delaySeekBar = delaySeekBar;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		// reload stored timer settings
		MsscUtils.loadPreferences("TIMER", owner.settings);
		// The model's values must be reloaded before showValues and syncSeekBars run, because both
		// of those calls read them.
		owner.model.loadSettings();
		// push values to UI
		owner.model.showValues(inDbLabel, outDbLabel, delayLabel);
		owner.model.syncSeekBars(inSeekBar, outSeekBar, delaySeekBar);
	}
}
