/*
 * Opens a full-screen dialog showing the dB samples logged during the last run. It opens only when
 * the detector is idle and at least one sample exists. Each ShotRecord becomes one point in each
 * of three chart series and one text line. The line holds the time to the millisecond, the level,
 * the in (BI) and out (BO) thresholds, and the tag. The chart is placed above the text, and the
 * dialog's button closes it through CloseLogDialogListener.
 */
package app.selvebex.widget;

import scoring.main.R;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

class ShowShotLogListener implements View.OnClickListener {
	
	final TimerDialog owner;
	
	ShowShotLogListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// show accumulated log
		if (owner.model.state != 0 || owner.entries == null || owner.entries.size() <= 0)
			return;
		// The three arrays are parallel and use the sample index as x: level, in threshold and out
		// threshold.
		ChartPoint[] values = new ChartPoint[owner.entries.size()];
		ChartPoint[] values2 = new ChartPoint[owner.entries.size()];
		ChartPoint[] values3 = new ChartPoint[owner.entries.size()];
		StringBuilder sb = new StringBuilder();
		int iterator = 0;
		for (ShotRecord entry : owner.entries) {
			values[iterator] = new ChartPoint(iterator, entry.peakDb);
			values2[iterator] = new ChartPoint(iterator, entry.inSensitivity);
			values3[iterator] = new ChartPoint(iterator, entry.outSensitivity);
			// The timestamp format is HH:mm:ss.SSS, so every line shows the time to the
			// millisecond.
			sb.append(new SimpleDateFormat("HH:mm:ss.SSS").format(entry.timestamp));
			sb.append(" ");
			sb.append(String.valueOf(entry.peakDb));
			sb.append(" BI:");
			sb.append(String.valueOf(entry.inSensitivity));
			sb.append(" BO:");
			sb.append(String.valueOf(entry.outSensitivity));
			sb.append(" dB. ");
			sb.append(entry.tag);
			sb.append("\n");
			iterator++;
		}
		// The level series is added first with no name or color; the IN series is green and the
		// OUT series is red.
		ChartView mpc = new LineChartView(v.getContext(), "Disparos");
		mpc.addSeries(new ChartSeries(values));
		mpc.addSeries(new ChartSeries("IN", Integer.valueOf(Color.GREEN), values2));
		mpc.addSeries(new ChartSeries("OUT", Integer.valueOf(Color.RED), values3));
		mpc.setViewport(2, 100d);
		mpc.setYBounds(0, -60d);
		mpc.setScrollable(true);
		mpc.setScalable(true);
		final Dialog dialog = new Dialog(v.getContext());
		dialog.setContentView(R.layout.dialog_custom_text);
		dialog.setTitle("REGISTRO DE DB");
		// The chart goes above the text and shares the dialog's height with it.
		((ViewGroup) dialog.findViewById(R.id.dialogText).getParent().getParent()).addView(mpc, 0,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		Button button = (Button) dialog.findViewById(R.id.btn_dialog_visto);
		button.setVisibility(View.VISIBLE);
		// Any listener set up by the layout is cleared before the close handler is attached.
		button.setOnClickListener(null);
		button.setOnClickListener(new CloseLogDialogListener(this, dialog));
		((TextView) dialog.findViewById(R.id.dialogText)).setText(sb);
		((TextView) dialog.findViewById(R.id.dialogText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		wmlp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		// Any exception from show is caught and ignored, so the click cannot fail here.
		try {
			dialog.show();
		} catch (Exception e) {}
	}
}
