/*
 * Shows a list of procedure-error texts when the comment field is long-pressed. The list comes
 * from one of two string arrays, chosen by whether the competition is a Steel Challenge one. Each
 * text is numbered from 1 and passed, with this listener, to PairChoiceListener, which handles the
 * pick.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPair;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Vector;

class ProcedureErrorsLongClickListener implements View.OnLongClickListener {

    final StagePointsDialog owner;

    ProcedureErrorsLongClickListener(StagePointsDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // This call runs before the array lookup, so it also happens when the method returns early
        // because the array is empty.
        MsscUtils.startBackgroundTask(v.getContext());
        String[] errores = null;
        if(owner.appSession.competition.esSTEELCHALLENGE())
        {
        	errores  = v.getContext().getResources().getStringArray(R.array.s_procedures_errors_steelchallenger);
        }
        else {
        	errores  = v.getContext().getResources().getStringArray(R.array.s_procedures_errors);
		}


        if (errores == null || errores.length == 0)
            return false;

        Vector<DtoPair> v_errores = new Vector<DtoPair>();

        // The numbering starts at 1, so the first text gets key 1 and the nth text gets key n.
        int i=1;
        for (String s : errores) {

            v_errores.add(new DtoPair(i++, s));
        }

        ArrayAdapter<DtoPair> arr_industrias = new ArrayAdapter<DtoPair>(v.getContext(), R.layout.spinner_item, R.id.textview_spinner_item, v_errores);

        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

        builder.setTitle("");
        builder.setAdapter(arr_industrias, new PairChoiceListener(this, v_errores));


        AlertDialog alert = builder.create();

        // Any failure while showing the dialog is swallowed. The text-size change below then runs
        // on a dialog that may not be on screen.
        try {
            alert.show();
        } catch (Exception e1) {
        }
        Dialogs.setDialogTextSize(alert);

        // In Android, returning false leaves the long press unconsumed, so the view's own
        // long-press handling can also run.
        return false;
    }
}
