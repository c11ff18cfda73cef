/*
 * Vertical tab indicator view with an optional icon above a horizontally centered text label.
 */
package app.selvebex.widget;

import scoring.main.R;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitledIconRow extends LinearLayout {
    final StagePointsDialog owner;

    public TitledIconRow(StagePointsDialog stagePointsDialog, Context context, int iconResId, String labelText) {
        super(context);
        owner = stagePointsDialog;

        TextView label = new TextView(context);
        // The standard android title and icon ids let other code find the label and the icon by
        // id.
        label.setId(android.R.id.title);
        label.setText(labelText);
        // getDimension already returns pixels, so the size is applied in PX to avoid scaling it
        // twice.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_normal));
        label.setGravity(Gravity.CENTER_HORIZONTAL);

        this.setOrientation(LinearLayout.VERTICAL);

        // A resource id of 0 means no icon, and then only the label is added.
        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setId(android.R.id.icon);
            icon.setImageResource(iconResId);
            addView(icon);
        }
        addView(label);
        // Children cannot take focus, so focus stays on the row itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
