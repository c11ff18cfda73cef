/*
 * Turns user drags of the first seek bar into a new shootInDb on the shared ShotDetector and
 * refreshes all three labels. The bar itself is not re-synced here.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.widget.SeekBar;
import android.widget.TextView;

class SensitivityBar1Listener implements SeekBar.OnSeekBarChangeListener {
	final TimerDialog timer;		
	private final TextView sensitivityLabel1;
	private final TextView sensitivityLabel2;
	private final TextView sensitivityLabel4;					
	
	SensitivityBar1Listener(final TimerDialog timer, final TextView sensitivityLabel1, final TextView sensitivityLabel2, final TextView sensitivityLabel4) {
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
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes that do not come from the user are ignored, so setting this bar from
		// code leaves shootInDb alone.
		if (fromUser) {
			final int value = (int) MsscUtils.ceilToMultiple(progress, 5);
			
			// The value is negated and divided by scale. For example, a value of 20 with a scale
			// of 10 gives -2.0.
			timer.model.shootInDb = (value * -1f) / timer.model.scale;						
			timer.model.showValues(sensitivityLabel1, sensitivityLabel2, sensitivityLabel4);
		}
	}
}
