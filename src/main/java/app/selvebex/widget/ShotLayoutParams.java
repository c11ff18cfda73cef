package app.selvebex.widget;

import scoring.main.FlowLayoutResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * FlowLayout's per-child params: the position computed in onMeasure, an optional spacing after
 * the child and a flag that makes the next child start a new row.
 */
public class ShotLayoutParams extends ViewGroup.LayoutParams {
    // Position inside the FlowLayout, set by onMeasure.
    int x;
    int y;

    // Spacing after this child; Integer.MAX_VALUE uses the layout's horizontal spacing.
    public int horizontalSpacing = Integer.MAX_VALUE;
    // The next child starts a new row.
    public boolean breakLine = false;
    // Alignment hint of the cell (numeric keypad style: 5 centre, 8 top, 2 bottom); not read by
    // FlowLayout.
    public int position;

    public ShotLayoutParams(int width, int height) {
        super(width, height);
    }

    public ShotLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, FlowLayoutResources.FlowLayout_LayoutParams);
        try {
            horizontalSpacing = array.getDimensionPixelSize(FlowLayoutResources.FlowLayout_LayoutParams_layout_spacing, Integer.MAX_VALUE);
            breakLine = array.getBoolean(FlowLayoutResources.FlowLayout_LayoutParams_layout_breakLine, false);
        } finally {
            array.recycle();
        }
    }
}
