/*
 * Background job started from the login click that downloads the competition through the web
 * service. On completion it either stores the competition in app state and opens the competitions
 * screen, or reports failure, and then closes the login progress dialog.
 */
package scoring.main;

import app.App;
import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResCompeticion;

import android.widget.Toast;

class CompetitionDownloadCallback implements BackgroundJob {
    final LoginClickListener owner;
    private DtoResCompeticion competition;

    CompetitionDownloadCallback(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void doWork() {
        WebServiceClient webService = new WebServiceClient();
        webService.retries = 3;

        competition = webService.getCompeticion();
    }

    @Override
    public void onDone() {
        // A missing response, or one without a competition, counts as failure. The generic
        // no-connection toast appears only when the server sent no message of its own, because
        // that message is shown further down.
        if ( competition == null || competition.competicion == null ) {
            if ( competition == null || !competition.hasMsg() )
                Dialogs.showCustomToast(owner.owner.getApplicationContext(), owner.owner.getString(R.string.app_comu_error_no_hay_conexion), Toast.LENGTH_SHORT);

            App.stopBatteryMonitoring();
        } else {
            owner.owner.appState.competition = competition.competicion;

            owner.owner.appState.self();
            owner.owner.openCompetitions();
        }

        if ( competition != null && competition.hasMsg() ) {
            Dialogs.showCustomToast(owner.owner.getApplicationContext(), competition.res.Descripcion, Toast.LENGTH_SHORT);
        }

        // Any exception from dismiss is ignored, so closing the dialog cannot break the rest of
        // the callback.
        if ( owner.owner.progressDialog != null && owner.owner.progressDialog.isShowing() )
            try {
                owner.owner.progressDialog.dismiss();
            } catch ( Exception ignored ) {
            }
    }

}
