/*
 * Copies the fourth seek bar's progress into delaySeconds and refreshes the three labels.
 */
package app.selvebex.widget;

import android.widget.SeekBar;
import android.widget.TextView;

class SensitivityBar4Listener implements SeekBar.OnSeekBarChangeListener {
	final TimerDialog timer;		
	private final TextView sensitivityLabel1;
	private final TextView sensitivityLabel2;
	private final TextView sensitivityLabel4;					
	
	SensitivityBar4Listener(final TimerDialog timer, final TextView sensitivityLabel1, final TextView sensitivityLabel2, final TextView sensitivityLabel4) {
		this.timer = timer;
		this.sensitivityLabel1 = sensitivityLabel1;
		this.sensitivityLabel2 = sensitivityLabel2;
		this.sensitivityLabel4 = sensitivityLabel4;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
			
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, final int progress, final boolean fromUser) {
		// Unlike the first two bars, fromUser is not checked. Any progress change, including one
		// set from code, overwrites delaySeconds with no rounding and no clampLimits call.
		timer.model.delaySeconds = progress;
		timer.model.showValues(sensitivityLabel1, sensitivityLabel2, sensitivityLabel4);
	}
}
