/*
 * Cached row views for StringResultAdapter, kept in each row's tag so findViewById runs only when
 * a row is inflated.
 */
package app.selvebex.widget;

import android.widget.TextView;

class ViewHolder {
    TextView serieView;
    TextView timeView;
}
