/*
 * List-dialog click handler that appends the chosen DtoPair's Texto, after a space, to the comment
 * field of the dialog reached through ProcedureErrorsLongClickListener.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPair;

import android.content.DialogInterface;

import java.util.Vector;

class PairChoiceListener implements DialogInterface.OnClickListener {

    final ProcedureErrorsLongClickListener owner;
    private final Vector choices;

    PairChoiceListener(ProcedureErrorsLongClickListener o, Vector c) {
        owner = o;
        choices = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes choices directly, so choices must follow the same order as the dialog's
        // items.
        owner.owner.et_comentario.setText(owner.owner.et_comentario.getText().toString() + " " + ((DtoPair) choices.get(which)).Texto);
    }
}
