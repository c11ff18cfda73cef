/*
 * Applies a picked series and ignores any value that is not a DtoPrePruebaSerie. It stores the
 * series and saves it in app state, clears every listed shooter's result, and reopens the screen.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.content.Context;

class SeriesSelectedCallback implements ValueCallback {
    final SeriesClickListener parent;
    SeriesSelectedCallback(SeriesClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context c, Object value) {
        if (value instanceof DtoPrePruebaSerie) {
            this.parent.screen.appState.precisionState.serie = (DtoPrePruebaSerie)value;
            this.parent.screen.appState.saveAll();

            for (DtoPreTirador tirador : this.parent.screen.adapter.tiradores) {
                // Results belong to the previous series, so none carry over to the new one.
                tirador._plato.resultado = null;
            }

            this.parent.screen.reopenActivity(false);
        }
    }
}
