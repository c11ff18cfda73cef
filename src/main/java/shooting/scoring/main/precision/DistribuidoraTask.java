/*
 * Fetches a squad's results from a scoring device and, when a squad arrives, the shooter list from
 * the web service, then shows both on the a_plato_distribuidora screen. doWork makes the network
 * calls and stores the squad in escuadra and the shooters in the screen's shooters field. onDone
 * reads those two values and closes the progress dialog it was given. doWork must finish before
 * onDone, because onDone decides what to show only from escuadra.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import android.app.ProgressDialog;

import com.zalviro.interfaces.skeet.DtoEscuadra;

import app.MsscUtils;
import app.async.BackgroundJob;
import aig.mssc.b.DeviceClient;
import mssc.webservice.WebServiceClient;

class DistribuidoraTask implements BackgroundJob {
    private final ProgressDialog dialog;
    final a_plato_distribuidora distribuidora;
    /**
     * Set by doWork and read by onDone; null means no squad was obtained, which selects the error
     * message.
     */
    private DtoEscuadra escuadra;

    DistribuidoraTask(final a_plato_distribuidora plato, final ProgressDialog dialog) {
        this.distribuidora = plato;
        this.dialog = dialog;
    }

    @Override
    public void doWork() {
        /* solicitar informacion de la distribuidora */
        final DeviceClient client = new DeviceClient(distribuidora, distribuidora.connection.address, distribuidora.connection.port);
        // The device address and port come from the screen's connection settings; a null result
        // here skips the shooter fetch below unless demo mode replaces it.
        escuadra = client.fetchSquadResults();

        /* utilizar puntuacion simulada */
        if (distribuidora.demoMode) {
            // In demo mode the device result is overwritten by the squad parsed from this embedded
            // JSON, so the rest of the flow runs the same either way; the device call above still
            // happens first.
            escuadra = (DtoEscuadra) MsscUtils.fromJson("{'tiradores':[{'score':{'diparos':[{'fecha':'2014-08-20T11:45:21','NDisparo':1,'puntos':1},{'fecha':'2014-08-20T11:45:21','NDisparo':2,'puntos':1}],'CCDCOPRU_FA_SERIE':639,'CCDPRECINS_PRU':741,'Puesto':1,'CCDCOPRUTANDA':698},'pais':'ESP','nombre':'TIRADOR A, EJEMPLO','id':2,'cod2':639,'cod1':741,'retirado':false,'Puesto':1},{'score':{'diparos':[{'fecha':'2014-08-20T11:45:21','NDisparo':1,'puntos':1},{'fecha':'2014-08-20T11:45:21','NDisparo':2,'puntos':1}],'CCDCOPRU_FA_SERIE':639,'CCDPRECINS_PRU':742,'Puesto':2,'CCDCOPRUTANDA':698},'pais':'ESP','nombre':'TIRADOR B, EJEMPLO','id':1,'cod2':639,'cod1':742,'retirado':false,'Puesto':2},{'score':{'diparos':[{'fecha':'2014-08-20T11:45:21','NDisparo':1,'puntos':1},{'fecha':'2014-08-20T11:45:21','NDisparo':2,'puntos':1}],'CCDCOPRU_FA_SERIE':639,'CCDPRECINS_PRU':743,'Puesto':3,'CCDCOPRUTANDA':698},'pais':'ESP','nombre':'TIRADOR C, EJEMPLO','id':3,'cod2':639,'cod1':743,'retirado':false,'Puesto':3},{'score':{'diparos':[{'fecha':'2014-08-20T11:45:21','NDisparo':1,'puntos':1},{'fecha':'2014-08-20T11:45:21','NDisparo':2,'puntos':1}],'CCDCOPRU_FA_SERIE':639,'CCDPRECINS_PRU':745,'Puesto':4,'CCDCOPRUTANDA':698},'pais':'ESP','nombre':'TIRADOR D, EJEMPLO','id':4,'cod2':639,'cod1':745,'retirado':false,'Puesto':4},{'score':{'diparos':[{'fecha':'2014-08-20T11:45:21','NDisparo':1,'puntos':1}],'CCDCOPRU_FA_SERIE':639,'CCDPRECINS_PRU':747,'Puesto':5,'CCDCOPRUTANDA':698},'pais':'ESP','nombre':'TIRADOR 100, EJEMPLO','id':5,'cod2':639,'cod1':747,'retirado':false,'Puesto':5},{'score':{'diparos':[{'fecha':'2014-08-20T11:45:21','NDisparo':1,'puntos':1}],'CCDCOPRU_FA_SERIE':639,'CCDPRECINS_PRU':749,'Puesto':6,'CCDCOPRUTANDA':698},'pais':'ESP','nombre':'TIRADOR 107, EJEMPLO','id':6,'cod2':639,'cod1':749,'retirado':false,'Puesto':6}],'CodMenuTiro':-16,'CodCustom2':639,'NEscuadra':1,'enespera':false,'CodCustom1':698}", DtoEscuadra.class);
        }

        // Shooters are fetched only when a squad exists, so on failure shooters keeps its earlier
        // value, which onDone then does not use.
        if (escuadra != null) {
            /* mostrar progreso al sincronizar los resultados */
            distribuidora.runOnUiThread(new UpdateProgressRunnable(this, dialog));

            /* solicitar informacion de los tiradores */
            final WebServiceClient service = new WebServiceClient();
            // The result replaces the screen's shooters array, which onDone passes to showSquad
            // together with the squad.
            distribuidora.shooters = service.getPreTiradores(distribuidora.appState.precisionState.prueba.CCDCOPRU, distribuidora.round.CCDCOPRUTANDA, distribuidora.round.Tipo, 0, true, true);
        }
    }

    @Override
    public void onDone() {
        // Same null check as doWork, so the screen shows either the squad or the error message,
        // never both.
        if (escuadra != null) {
            /* mostrar los resultados */
            distribuidora.showSquad(escuadra, distribuidora.shooters);
        } else {
            distribuidora.showMessage(distribuidora.getString(R.string.s_distribuidora), distribuidora.getString(R.string.app_comu_send_data_distribuidora_error), null);
        }

        /* cerrar el dialogo */
        try {
            // Any exception from dismiss is ignored so that onDone never fails after the results
            // or the error are shown.
            dialog.dismiss();
        } catch (final Exception ignore) {
        }
    }
}
