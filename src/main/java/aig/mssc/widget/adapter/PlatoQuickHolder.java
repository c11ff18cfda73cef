package aig.mssc.widget.adapter;

import app.selvebex.widget.DrawView;
import app.selvebex.widget.FlowLayout;

import android.widget.TextView;

// A ViewHolder keeps references to children views to avoid unnecessary calls
// to findViewById() on each row.
class PlatoQuickHolder {
    TextView titulo;
    TextView ndisparo;
    TextView detail;
    /**
     * Shown for at least one interruption; interrupcion2 is shown for more than one.
     */
    TextView interrupcion;
    TextView interrupcion2;
    FlowLayout shotsLayout;
    DrawView overrideView;
}
