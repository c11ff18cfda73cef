/*
 * Saves the edited result with a signed certificate, but only when both the app's stored signature
 * and the signature drawn in the dialog exist. Otherwise the tap does nothing.
 */
package app.selvebex.widget;

import app.App;
import app.MsscUtils;
import shooting.scoring.main.precision.a_plato_quick;
import shooting.scoring.main.precision.a_precPuntuacion;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.view.View;

import java.util.UUID;

class SaveCertificateListener extends ClickHandler {
    final SignatureScoreDialog owner;
    SaveCertificateListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        if (App.getBitmapHolder().hasSignature() && owner.signatureView.hasSignature()) {
            // The result is attached to preShooter through a new Plato before the HTML report is
            // built, so the report reflects the edited shots.
            owner.preShooter._plato = new DtoPreTirador.Plato();
            owner.preShooter._plato.resultado = owner.result;
            String content = a_plato_quick.buildReportHtml(v.getContext(), owner.preShooter);
            owner.result.Certificado = a_plato_quick.buildSignedReportHtml(owner.signatureView.getBitmap(), content);
            // A fresh random GUID is generated on every successful tap, so saving twice produces
            // two different certificate identifiers.
            owner.result.CertificadoGUID = UUID.randomUUID().toString();
            // CertificateCallback forwards the save outcome and closes the dialog once saveGrabar
            // reports back.
            a_precPuntuacion.saveGrabar(v.getContext(), owner.session.competition.CCDCompeticion, owner.result, true, new CertificateCallback(this));
        }
    }
}
