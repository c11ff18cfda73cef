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
        // Returning false leaves the long click unconsumed, so other handling of the view still
        // runs.
        return false;
    }

}
