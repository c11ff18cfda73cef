/*
 * Saves one shooter's plate result when its button is clicked. Before the shooter is finished, it
 * copies the interruption count from the button's tag and marks each shot scored using the value
 * tagged on its plate view. Once finished, with the signature panel showing, it attaches a signed
 * HTML certificate with a new GUID instead. In every case that reaches the save, the result goes
 * to a_precPuntuacion.saveGrabar with a callback that carries the shooter and position.
 */
package shooting.scoring.main.precision;

import app.App;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;
import java.util.UUID;

class ResultSaveListener extends ClickHandler {
    final a_plato_quick screen;
    private final boolean finished;
    private final int posicion;
    private final DtoPreTirador tirador;
    private final Button boton;

    ResultSaveListener(a_plato_quick parent, boolean finished, DtoPreTirador tirador, Button boton, int posicion) {
        this.screen = parent;
        this.finished = finished;
        this.tirador = tirador;
        this.boton = boton;
        this.posicion = posicion;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());

        String html = null;

        if (!finished)
        {
            // The button's tag must hold an Integer, because unboxing a missing tag would throw.
            tirador._plato.resultado.TotalInterrupciones = (Integer) boton.getTag();

            // Child index i doubles as the shot index, so children that are not TextViews still
            // use up a shot slot.
            for (int i = 0; i < this.screen.platesRow.getChildCount(); i++) {
                if (this.screen.platesRow.getChildAt(i) instanceof TextView) {
                    if (tirador._plato.Disparos != null &&
                            tirador._plato.Disparos.get(i) != null) {
                        DtoPreResultado.fase.serie.dis disparo = tirador._plato.Disparos.get(i);
                        final TextView text = (TextView) screen.platesRow.getChildAt(i);
                        Float value = (Float)text.getTag();
                        if (value == null) {
                            // An untagged plate scores 2 points in trap3 tests and 1 otherwise.
                            value = screen.appState.precisionState.prueba.esPlato_trap3() ? 2F : 1F;
                        }
                        disparo.Puntuado = true;
                        disparo.Fecha = new Date();
                        disparo.Puntos = value;
                    }
                }
            }

        } else if (screen.signatureContainer.getVisibility() == View.VISIBLE) {
            // Without both signatures the click returns here and nothing is saved.
            if (!App.getBitmapHolder().hasSignature() || !this.screen.signature.hasSignature()) {
                return;
            }

            html = a_plato_quick.buildReportHtml(v.getContext(), tirador);

            Bitmap firma = this.screen.signature.getBitmap();
            tirador._plato.resultado.Certificado = a_plato_quick.buildSignedReportHtml(firma, html);
            // Each signed save gets a new random GUID.
            tirador._plato.resultado.CertificadoGUID = java.util.UUID.randomUUID().toString();
        }

        a_precPuntuacion.saveGrabar(v.getContext(),
                this.screen.appState.competition.CCDCompeticion,
                tirador._plato.resultado,
                true, new CertificadoResultCallback(this, this.tirador, this.posicion));
    }
}
