package scoring.main;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for a stage result row.
 */
class StageRowHolder
{
	/**
	 * A plain field bag with no logic; every field is null until assigned.
	 */
	LinearLayout rowLayout;
	TextView rankView;
	TextView nameView;
	TextView timeView;
	TextView penaltyView;
	TextView scoreView;
	TextView hitsView;
	TextView totalView;
}
