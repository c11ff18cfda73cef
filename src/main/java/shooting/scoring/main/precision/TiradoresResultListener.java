/*
 * Callback that stores the received DtoPreTirador array as the screen's shooters and then calls
 * initViews; a value of any other type throws ClassCastException.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.content.Context;

import app.ValueCallback;

class TiradoresResultListener implements ValueCallback {
    final a_prec_man_Tirador tirador;

    TiradoresResultListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void onValue(final Context context, final Object tag) {
        tirador.shooters = (DtoPreTirador[]) tag;
        tirador.initViews();
    }
}
