/*
 * Click handler that opens the options menu of the owning competitions screen, whatever view was
 * clicked.
 */
package scoring.main;

import app.selvebex.widget.ClickHandler;

import android.view.View;

class CompetitionOptionsMenuClickListener extends ClickHandler {
    final Competiciones owner;

    CompetitionOptionsMenuClickListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openOptionsMenu();
    }

}
