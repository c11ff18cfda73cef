package aig.mssc.widget.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Patrón ViewHolder de las filas para optimización
 * @see StagesTiradoresAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
class ShooterRowHolder {

	/**
	 * Filled once when a row is inflated and kept in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	TextView nameText;
	TextView divisionText;
	TextView statusText;
	TextView reentryText;
	TextView orderText;
	TextView countryText;
	ToggleButton presentToggle;
	Button equipmentButton;
	LinearLayout rowLayout;
	LinearLayout rowMainLayout;

}
