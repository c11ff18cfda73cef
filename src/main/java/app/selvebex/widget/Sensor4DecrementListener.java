/*
 * Lowers delaySeconds by one on the shared ShotDetector, then refreshes the configuration dialog's
 * labels and bars. TimerDialog attaches it to the btn_seek_down_4 button.
 */
package app.selvebex.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class Sensor4DecrementListener implements View.OnClickListener {
	final TimerDialog timer;		
	private final TextView sensitivityLabel1;
	private final TextView sensitivityLabel2;
	private final TextView sensitivityLabel4;
	private final SeekBar sensitivityBar1;
	private final SeekBar sensitivityBar2;
	private final SeekBar sensitivityBar4;
	
	Sensor4DecrementListener(final TimerDialog timer, final TextView sensitivityLabel1, final TextView sensitivityLabel2, final TextView sensitivityLabel4, final SeekBar sensitivityBar1, final SeekBar sensitivityBar2, final SeekBar sensitivityBar4) {
		this.timer = timer;
		this.sensitivityLabel1 = sensitivityLabel1;
		this.sensitivityLabel2 = sensitivityLabel2;
		this.sensitivityLabel4 = sensitivityLabel4;
		this.sensitivityBar1 = sensitivityBar1;
		this.sensitivityBar2 = sensitivityBar2;
		this.sensitivityBar4 = sensitivityBar4;
	}
	
	@Override
	public void onClick(View v) {
		// clampLimits runs before the display calls, so labels and bars show the value left after
		// it. For example, 3 becomes 2 before clampLimits sees it.
		timer.model.delaySeconds -= 1;
		timer.model.clampLimits();					
		timer.model.showValues(sensitivityLabel1, sensitivityLabel2, sensitivityLabel4);
		timer.model.syncSeekBars(sensitivityBar1, sensitivityBar2, sensitivityBar4);
	}
}
