/*
 * Handles category spinner selections on the owner screen and always ends by asking the owner to
 * collect changes.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;
import aig.mssc.webservice.datos.DtoPair;

class CategoryChangeListener implements SpinnerItemListener {
    final Stages_Tirador_Master owner;

    CategoryChangeListener(Stages_Tirador_Master owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(Object obValue, int position) {
        if ( obValue != null ) {
            DtoPair sel = (DtoPair) obValue;
            // Choosing the category the detail already has, when its code is positive, is turned
            // back into the empty pair, so only a differing category stays selected.
            if ( sel.Codigo > 0 && owner.detail.CodCategoria == sel.Codigo ) {
                owner.spinnerCategoria.setSelectionbyItem(Stages_Tirador_Master.emptyPair);
                sel = Stages_Tirador_Master.emptyPair;
            }
        }

        owner.collectChanges();
    }

}
