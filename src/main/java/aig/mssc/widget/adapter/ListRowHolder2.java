package aig.mssc.widget.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Patrón ViewHolder de las filas para optimización
 */
class ListRowHolder2 {

	/**
	 * Keeps a row's views so they are looked up only once.
	 */
	TextView titleText;
	TextView subtitleText;
	TextView detailText;
	TextView extraText;
	LinearLayout container;

}
