/*
 * Handles the choice of a tanda: it stores the tanda on tandaButton, clears any chosen seat, and
 * enables the seat button unless the choice is removeTandaCode. When the selected shooter already
 * belongs to that tanda, it also reopens the seat picker on the shooter's current seat.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;

import app.MsscUtils;
import app.selvebex.widget.RuleSelectListener;

class PuestoSelectedListener implements RuleSelectListener {
    final a_prec_man_Tirador tirador;

    PuestoSelectedListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void onRuleSelected(final Context parent, final DtoPairPlus item) {
        if (item != null) {
            tirador.tandaButton.setTag(item);
            tirador.tandaButton.setText(item.sTitulo);

            /* borrar puesto */
            tirador.tandaPuestoButton.setTag(null);
            tirador.tandaPuestoButton.setText("");

            /* desactivar seleccion de puesto */
            if (item.Codigo != tirador.removeTandaCode) {
                tirador.tandaPuestoButton.setEnabled(true);
                tirador.tandaPuestoButton.setBackgroundResource(MsscUtils.getThemeResourceId(tirador, R.attr.css_btn_blue));
            } else {
                // With removeTandaCode no seat can be picked; GuardarClickListener accepts a
                // missing seat only for that code.
                tirador.tandaPuestoButton.setEnabled(false);
                tirador.tandaPuestoButton.setBackgroundResource(MsscUtils.getThemeResourceId(tirador, R.attr.css_btn_black));
            }

            /* seleccionar el puesto del tirador si pertenece a la tanda seleccionada */
            if (tirador.shooterButton.getTag() != null) {
                final DtoPairPlus tirador1 = (DtoPairPlus) tirador.shooterButton.getTag();
                if (item.Codigo == tirador1.Key1) {
                    // Key3, Key4 and Key2 of the shooter entry fill the gallery, section and seat
                    // arguments, in the order TandaPuestoListener passes them.
                    tirador.showPuestoPicker(tirador1.Key3, tirador1.Key4, tirador1.Key2);
                }
            }
        }
    }
}
