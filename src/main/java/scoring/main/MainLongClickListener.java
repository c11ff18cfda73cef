/*
 * Opens the shared tools menu on a long press wherever this listener is attached on the main
 * screen.
 */
package scoring.main;

import app.selvebex.widget.ToolsMenuHelper;

import android.view.View;

class MainLongClickListener implements View.OnLongClickListener {
    final Main owner;

    MainLongClickListener(Main owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        ToolsMenuHelper.showToolsMenu(view.getContext());
        // Returning true consumes the long click.
        return true;
    }

}
