/*
 * Click handler bound to one prueba code. Unless the owner's started flag is set, it selects that
 * prueba in the precision state, clears the earlier tanda, serie and tirador selections and opens
 * the precision activity.
 */
package scoring.main;

import app.AppState;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PruebaSelectClickListener extends ClickHandler {
    private final int pruebaCCD;
    final Competiciones owner;

    PruebaSelectClickListener(Competiciones owner, int pruebaCCD) {
        this.owner = owner;

        this.pruebaCCD = pruebaCCD;
    }

    @Override
    public void onClick(View v) {
        if ( owner.started )
            return;

        MsscUtils.startBackgroundTask(v.getContext());
        AppState state = owner.appState;
        // getPruebabyCCD must return non-null for this code, because setTandaSelected is called on
        // the result below.
        state.precisionState.prueba = state.competition.getPruebabyCCD(pruebaCCD);
        state.precisionState.tandasInRole = null;
        state.precisionState.serie = null;
        state.precisionState.tirador = null;
        state.precisionState.prueba.setTandaSelected(-1);

        owner.openPrecisionActivity();
    }

}
