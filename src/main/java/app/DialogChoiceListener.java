/*
 * Click listener for a choice dialog. It takes the DtoPair at the clicked index in the choices
 * vector and passes its Texto, with the stored context, to the value callback.
 */
package app;

import aig.mssc.webservice.datos.DtoPair;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Vector;

class DialogChoiceListener implements DialogInterface.OnClickListener {
    private final ValueCallback listener;
    private final Context context;
    private final Vector choices;

    DialogChoiceListener(ValueCallback listener, Context context, Vector choices) {
        this.listener = listener;
        this.context = context;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedIndex) {
        // A null callback makes clicks do nothing. The choices must hold DtoPair items, and the
        // index must be in range.
        if(listener != null) {
            listener.onValue(this.context, ((DtoPair) choices.get(selectedIndex)).Texto);
        }
    }
}
