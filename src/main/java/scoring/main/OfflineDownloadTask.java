/*
 * Async task that prepares offline competition data for the competitions screen. Before it runs,
 * it cancels itself and disables the offline service when there is no competition, or when an
 * esRC, esPrecision or esPlato competition has no getArbitroActual. The background step counts
 * failures in a result object, and the post-execute step clears the started flag and passes the
 * error count to the owner.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.MsscUtils;
import mssc.webservice.ServiceOffline;
import aig.mssc.webservice.datos.DtoResultado;

import android.os.AsyncTask;

class OfflineDownloadTask extends AsyncTask<String, Void, DtoResultado> {
    final Competiciones owner;

    OfflineDownloadTask(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    protected DtoResultado doInBackground(String... data) {
        return checkConnection(data);
    }

    @Override
    protected void onPostExecute(DtoResultado obData) {
        finishDownload(obData);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onPreExecute() {
        AppState state = owner.appState;
        if ( state.competition == null ) {
            owner.offlineDataText.setText(R.string.a_competiciones_descaga_de_datos_offline_det);
            // Cancelling here happens before started is set and before the buttons are disabled,
            // so the screen stays usable.
            cancel(true);
            ServiceOffline.setEnabled(false);
            return;
        } else if ( state.competition.esRC() ) {
            if ( state.competition.getArbitroActual() == null ) {
                owner.offlineDataText.setText(R.string.a_competiciones_datos_offline_perfil);
                cancel(true);
                ServiceOffline.setEnabled(false);
                return;
            }
        } else if ( state.competition.esPrecision() || state.competition.esPlato() ) {
            if ( state.competition.getArbitroActual() == null ) {
                owner.offlineDataText.setText(R.string.a_competiciones_datos_offline_perfil);
                cancel(true);
                ServiceOffline.setEnabled(false);
                return;
            }
        }

        // Marks the owner busy; PruebaSelectClickListener ignores clicks while this flag is set.
        owner.started = true;
        owner.offlineDataText.setText(R.string.a_competiciones_datos_offline_cargandodatos);
        owner.setButtonsEnabled(false);
    }

    protected DtoResultado checkConnection(String... data) {
        Thread.currentThread().setName(this.getClass().getSimpleName());
        DtoResultado response = new DtoResultado();

        try {
            // Preparation runs only when the owner forces data. A false result or any exception
            // adds one to Error.
            if ( owner.forceData && !App.getWebService().servicio.prepareCompetition() ) {
                response.Error++;
            }
        } catch ( Exception e ) {
            MsscUtils.logException(e);
            response.Error++;
        }

        return response;
    }

    protected void finishDownload(DtoResultado response) {
        owner.started = false;

        // started is cleared even when the screen is finishing; the state and the delayed message
        // are touched only on a live screen.
        if ( owner != null && !owner.isFinishing() ) {
            owner.appState.self();
            owner.showDelayed(response.Error);
        }
    }

}
