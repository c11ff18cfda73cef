/*
 * Holds a list row's title, action button and header layout views, plus count and total counters
 * that both start at zero.
 */
package aig.mssc.widget.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ListRowHolder
{
    TextView titleText;
    Button actionButton;

    LinearLayout headerLayout;

    int count = 0;
    int total = 0;
}
