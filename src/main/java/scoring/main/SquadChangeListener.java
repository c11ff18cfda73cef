/*
 * Handles squad spinner selections. Choosing the squad number the detail already has moves the
 * spinner back to position 0, and the owner then collects changes.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;

class SquadChangeListener implements SpinnerItemListener {
    final Stages_Tirador_Master owner;

    SquadChangeListener(Stages_Tirador_Master owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(Object obValue, int position) {
        if ( obValue != null ) {
            int num = ((Integer) obValue);

            if ( owner.detail.NEscuadra == num ) {
                owner.spinnerEscuadra.setSelectionbyPosition(0);
            }
        }

        owner.collectChanges();
    }

}
