/*
 * Long-click handler for the competitions screen that opens the shared tools menu using the
 * clicked view's context.
 */
package scoring.main;

import app.selvebex.widget.ToolsMenuHelper;

import android.view.View;

class CompetitionLongClickListener implements View.OnLongClickListener {
    final Competiciones owner;

    CompetitionLongClickListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        ToolsMenuHelper.showToolsMenu(view.getContext());
        // Returning true consumes the long click.
        return true;
    }

}
