/*
 * Click handler that forwards any click to the main screen's openOptionsMenu, ignoring the clicked
 * view.
 */
package scoring.main;

import app.selvebex.widget.ClickHandler;

import android.view.View;

//Apertura del menu de opciones
class MainOptionsMenuClickListener extends ClickHandler {
    final Main owner;

    MainOptionsMenuClickListener(Main owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openOptionsMenu();
    }

}
