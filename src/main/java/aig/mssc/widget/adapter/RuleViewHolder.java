/*
 * Holds a rule row's title and detail views for reuse across getView calls.
 */
package aig.mssc.widget.adapter;

import android.widget.TextView;

class RuleViewHolder {
	TextView titleView;
	TextView detailView;	
}
