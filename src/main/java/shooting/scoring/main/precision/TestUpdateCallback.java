package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;

import android.content.Context;

class TestUpdateCallback implements ValueCallback {
    final a_precTanda owner;

    TestUpdateCallback(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Context context, Object value) {
        int i;
        int codigo_tirador_pru = 0;

        // Null or another type skips the replacement but still refreshes the list.
        if ((value != null) && (value instanceof DtoPreTiradorPru)) {
            codigo_tirador_pru = ((DtoPreTiradorPru) value).CCDPRECINS_PRU;

            // Replace the shooter's matching test with the updated one
            for (i = 0; i < owner.appState.precisionState.tiradores.length; i++) {
                // Shooters without Pruebas are skipped. Tests match by CCDPRECINS_PRU, and only the
                // first match per shooter is replaced, but every shooter is scanned.
                for (int j = 0; j < (owner.appState.precisionState.tiradores[i].Pruebas != null ? owner.appState.precisionState.tiradores[i].Pruebas.length : 0); j++) {
                    if (owner.appState.precisionState.tiradores[i].Pruebas[j].CCDPRECINS_PRU == codigo_tirador_pru) {
                        owner.appState.precisionState.tiradores[i].Pruebas[j] = (DtoPreTiradorPru) value;
                        break;
                    }
                }
            }
        }

        owner.refreshAdapter();
    }
}
