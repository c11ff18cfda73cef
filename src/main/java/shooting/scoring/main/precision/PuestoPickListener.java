/*
 * Handles a pick in the seat list: a seat whose Key4 holds another shooter's code is refused with
 * an "occupied" message, otherwise it is stored on the seat button.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;
import android.text.Html;

import app.Dialogs;
import app.selvebex.widget.ListDialog;
import app.selvebex.widget.RulePickerListener;

class PuestoPickListener implements RulePickerListener {
    final a_prec_man_Tirador tirador;

    PuestoPickListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void onRulePicked(final Context parent, final ListDialog dialog, final DtoPairPlus item) {
        if (item != null) {
            // A Key4 of 0 counts as free, and a seat whose Key4 equals the selected shooter's
            // Codigo is allowed, so a shooter may keep their own seat; with no shooter selected
            // any seat is accepted.
            if (item.Key4 > 0 && tirador.shooterButton.getTag() != null && item.Key4 != ((DtoPairPlus) tirador.shooterButton.getTag()).Codigo) {
                Dialogs.showMessageDialog(parent, "", parent.getString(R.string.a_prec_man_puesto_ocupado), null);
                if (dialog != null) {
                    // Keeps the list open after the refused pick so another seat can be chosen.
                    dialog.setDismissOnSelect(false);
                }
            } else {
                tirador.tandaPuestoButton.setTag(item);
                tirador.tandaPuestoButton.setText(Html.fromHtml(item.sCodigo + " (" + item.sTitulo + ")"));
            }
        }
    }
}
