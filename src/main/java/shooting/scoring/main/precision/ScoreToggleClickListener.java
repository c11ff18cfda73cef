/*
 * Cycles the Float tag stored on a score cell on each tap, then repaints the cell's text and
 * colour from the new value.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import scoring.main.R;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class ScoreToggleClickListener implements View.OnClickListener {
	
	final a_plato_quick activity;
	
	ScoreToggleClickListener(a_plato_quick activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		
		TextView vwScore = (TextView)v;
		Float tag = (Float)vwScore.getTag();
		boolean esPlato_trap3 = activity.appState.precisionState.prueba.esPlato_trap3();
		
		// In trap3 a first tap gives 1, then 1→0→2→1. Other pruebas start at 0 and alternate 0 and
		// 1. Any other tag value is kept.
		if (tag == null) tag = esPlato_trap3 ? 1f : 0f;
		else {
			if (tag == 0f) tag = esPlato_trap3 ? 2f : 1f;
			else if (tag == 2f) tag = 1f;
			else if (tag == 1f) tag = 0f;
		}
		vwScore.setTag(tag);
		
		vwScore.setText("");
		// Only trap3 shows the number, so tag 2f shows "2". Any tag above zero paints green and
		// zero paints red.
		if (esPlato_trap3 && tag > 0) {
			vwScore.setText(String.valueOf((int)(float)tag.floatValue()));
		}
		vwScore.setBackgroundColor(tag > 0 ? 
				activity.getResources().getColor(R.color.green) : 
				Color.parseColor("#FF0000"));
	}
}
