/*
 * Clears the chosen disqualification rule on a click, then refreshes the rule display and
 * recollects the changes.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterClearSelectionClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterClearSelectionClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // selectedRule is reset before showDqRule and collectChanges are called, so both run after
        // it holds 0.
        master.selectedRule = 0;
        master.showDqRule();
        master.collectChanges();
    }
}
