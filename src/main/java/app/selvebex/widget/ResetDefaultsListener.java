/*
 * Puts the three timer values held by the shared ShotDetector back to fixed defaults. It then
 * refreshes the configuration dialog's labels and seek bars to match.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class ResetDefaultsListener implements View.OnClickListener {
	final TimerDialog timer;		
	private final TextView sensitivityLabel1;
	private final TextView sensitivityLabel2;
	private final TextView sensitivityLabel4;					
	
	private final SeekBar sensitivityBar1;
	private final SeekBar sensitivityBar2;
	private final SeekBar sensitivityBar4;
	
	ResetDefaultsListener(final TimerDialog timer, final TextView sensitivityLabel1, final TextView sensitivityLabel2, final TextView sensitivityLabel4, final SeekBar sensitivityBar1, final SeekBar sensitivityBar2, final SeekBar sensitivityBar4) {
		this.timer = timer;
		this.sensitivityLabel1 = sensitivityLabel1;
		this.sensitivityLabel2 = sensitivityLabel2;
		this.sensitivityLabel4 = sensitivityLabel4;
		this.sensitivityBar1 = sensitivityBar1;
		this.sensitivityBar2 = sensitivityBar2;
		this.sensitivityBar4 = sensitivityBar4;
	}			
	
	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		
		// The defaults are assigned directly, without the clampLimits call the step buttons make.
		// delaySeconds goes to 3.
		timer.model.shootInDb = -3.7f;
		timer.model.shootOutDb = -5.15f;
		timer.model.delaySeconds =  3;				
		// Labels are refreshed before the bars, the same order every step listener uses.
		timer.model.showValues(sensitivityLabel1, sensitivityLabel2, sensitivityLabel4);
		timer.model.syncSeekBars(sensitivityBar1, sensitivityBar2, sensitivityBar4);
	}
}
