/*
 * Plain holder for the text views and layout of one result row; it has no behavior.
 */
package scoring.main;

import android.widget.LinearLayout;
import android.widget.TextView;

class ResultRowHolder
	{
	TextView miss;

	TextView proCount;

	TextView missStopPlate;

	TextView serie;

	TextView timeAggregate;

	TextView time;

	TextView comment;

	TextView stageTime;

	TextView bestFlag;

	LinearLayout rowLayout;
	}
