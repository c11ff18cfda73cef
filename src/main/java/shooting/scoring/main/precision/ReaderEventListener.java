/*
 * Receives NFC reader events: ReadMessage values update the status text according to their state,
 * and TagData values start a shooter lookup by the tag's locator. The lookup and the error toast
 * are posted to the UI thread with runOnUiThread as LocalizadorRunnable and ReaderStateRunnable,
 * which reach the screen back through this listener's tirador field.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.content.Context;
import android.graphics.Color;

import app.MsscUtils;
import app.ValueCallback;
import app.nfc.ReadMessage;
import app.nfc.ReadStatus;
import app.nfc.TagData;

class ReaderEventListener implements ValueCallback {
    final a_prec_man_Tirador tirador;

    ReaderEventListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void onValue(final Context context, final Object value) {
        /* mostrar el mensaje de lectura */
        if (value != null && value instanceof ReadMessage) {
            final ReadMessage m = (ReadMessage) value;

            /* mostrar el texto de idle en azul */
            if (m.status == ReadStatus.idle) {
                // idle is shown in blue and iniciando and leyendo in yellow; any other state shows
                // no status text.
                tirador.showMessage(m.text, Color.BLUE);
            }

            /* mostrar el texto en amarillo */
            if (m.status == ReadStatus.iniciando) {
                tirador.showMessage(m.text, Color.YELLOW);
            } else if (m.status == ReadStatus.leyendo) {
                tirador.showMessage(m.text, Color.YELLOW);
            } else if (m.status == ReadStatus.Error) {
                // Errors are reported as a toast rather than as status text.
                tirador.runOnUiThread(new ReaderStateRunnable(this, m));
            }
        } else if (value != null && value instanceof TagData) {
            // Values that are neither ReadMessage nor TagData, including null, fall through both
            // branches and are ignored.
            MsscUtils.startBackgroundTask(tirador);

            /* obtener el tirador por localizador */
            final TagData tag = (TagData) value;

            /* crear el dto de localizador para inscripcion */
            final DtoPreTirador_ins.localizador d = new DtoPreTirador_ins.localizador();
            d.Localizador = tag.locValue;
            d.CCDCOPRU = tirador.appState.precisionState.prueba.CCDCOPRU;
            d.SoloLocalizarIns = true;

            /* lanzar en el thread de UI */
            tirador.runOnUiThread(new LocalizadorRunnable(this, d));
        }
    }
}
