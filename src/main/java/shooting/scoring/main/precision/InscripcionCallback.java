/*
 * Handles the enrolment record found for a scanned locator: it shows the record's notes when
 * ccdusuario is -1, otherwise tries to open the shooter picker on the enrolment code, and falls
 * back to a "not located" toast.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.content.Context;

import app.Dialogs;
import app.ValueCallback;

class InscripcionCallback implements ValueCallback {
    final LocalizadorRunnable parent;

    InscripcionCallback(final LocalizadorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(final Context context, final Object tag) {
        if (tag != null) {
            final DtoPreTirador_ins d = (DtoPreTirador_ins) tag;

            // A ccdusuario of -1 shows the notes, with each <BR> turned into a line break, and
            // returns without the toast.
            if (d != null && d.ccdusuario == -1) {
                /* mostrar el dialogo con las notas */
                Dialogs.showMessageDialog(parent.listener.tirador, parent.listener.tirador.getString(R.string.s_gral_aviso), d.NotasToString().replace("<BR>", "\n"), null);
                return;
            } else if (d.CCDPRECINSCRIPCION > 0) {
                if (parent.listener.tirador.showShooterPicker(d.CCDPRECINSCRIPCION)) {
                    return;
                }
            }
        }

        /* no se encontro el tirador */
        Dialogs.showToast(parent.listener.tirador, parent.listener.tirador.getString(R.string.a_prec_tiradores_tanda_upd_tirador_no_localizado));
    }
}
