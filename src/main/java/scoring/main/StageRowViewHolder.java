/*
 * Keeps a row's title and detail views so recycled rows skip findViewById.
 */
package scoring.main;

import android.widget.TextView;

class StageRowViewHolder {
	TextView title;
	TextView detail;
}
