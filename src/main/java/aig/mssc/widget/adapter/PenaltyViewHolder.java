/*
 * Holds a penalty row's child views, stored in the row's tag so reused rows skip findViewById
 * lookups.
 */
package aig.mssc.widget.adapter;

import app.selvebex.widget.DrawView;

import android.widget.ImageButton;
import android.widget.TextView;

class PenaltyViewHolder {
	TextView titleView;
	TextView titleHotView;
	TextView detailView;
	TextView penaltyView ;
	ImageButton deleteButton  ;
	
	DrawView overrideView ;
}
