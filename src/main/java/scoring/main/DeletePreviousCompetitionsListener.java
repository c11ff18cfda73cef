/*
 * Options-menu callback for deleting earlier competitions: it resets the app connections, shows
 * the deletion message through the owner and then starts a sync.
 */
package scoring.main;

import app.App;
import app.IndexSelectCallback;

import android.content.Context;

//menuOpciones Borrado de competiciones anteriores
class DeletePreviousCompetitionsListener implements IndexSelectCallback {
    final Competiciones owner;

    DeletePreviousCompetitionsListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(final Context ctx, int indx) {
        App.resetConnections();

        owner.showMessage(ctx.getString(R.string.a_competiciones_competiciones_anteriores),
                ctx.getString(R.string.a_competiciones_borrado_de_competiciones_anteriores),
                null);

        owner.startSync();
    }

}
