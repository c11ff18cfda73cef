/*
 * Saves a batch of relays through the repository, keyed by the session's current competition and
 * test codes read at run time. A null or empty array saves nothing.
 */
package mssc.webservice;

import app.App;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

class TandasSaveTask implements Runnable {
    final WebServiceClient outer;
    private final DtoPreTanda[] tandas;

    TandasSaveTask(WebServiceClient outer, DtoPreTanda[] tandas) {
        this.outer = outer;
        this.tandas = tandas;
    }

    @Override
    public void run() {
        if (this.tandas != null && tandas.length > 0) {
            App.getRepository().saveTandas(outer.session.competition.CCDCompeticion, outer.session.precisionState.prueba.CCDCOPRU, tandas);
        }
    }
}
