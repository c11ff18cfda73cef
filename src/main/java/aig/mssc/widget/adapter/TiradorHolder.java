package aig.mssc.widget.adapter;

import app.selvebex.widget.DrawView;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// A ViewHolder keeps references to children views to avoid unnecessary calls
// to findViewById() on each row.
class TiradorHolder {
    TextView nameText;
    TextView penaltyText;
	/**
	 * okDistri and fallDistri show the squad score's values; okMssc and fallMssc show the
	 * shooter's own series.
	 */
	TextView okDistri, fallDistri;
	TextView okMssc, fallMssc;
    DrawView overrideView;
    TextView ordenText;
    Button detallesButton;
    RelativeLayout layout;
	ImageView firmaImage;
}
