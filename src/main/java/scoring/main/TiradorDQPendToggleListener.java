/*
 * Toggles a pending DQ entry shown in a TextView. The view's tag holds the entry; its active flag
 * flips, inactive entries get a strike-through, and changes are recollected.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoTiradorDQ_pend;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

class TiradorDQPendToggleListener implements View.OnClickListener {
    final Stages_Tirador_Master master;

    TiradorDQPendToggleListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) view;
        DtoTiradorDQ_pend selected = (DtoTiradorDQ_pend) textView.getTag();
        selected.active = !selected.active;
        // OR sets and AND-NOT clears only the strike-through bit, so the other paint flags are
        // kept.
        if (!selected.active)
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else
            textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        master.collectChanges();
    }
}
