/*
 * Saves a test-closing record through the app repository, under the competition code the client
 * session holds when run executes, passing false as the last argument.
 */
package mssc.webservice;

import app.App;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;

class PruebaCerrarTask implements Runnable {
    final WebServiceClient outer;
    private final DtoPrePruebaCerrar pruebaCerrar;

    PruebaCerrarTask(WebServiceClient outer, DtoPrePruebaCerrar pruebaCerrar) {
        this.outer = outer;
        this.pruebaCerrar = pruebaCerrar;
    }

    @Override
    public void run() {
        App.getRepository().savePruebaCerrar(outer.session.competition.CCDCompeticion, pruebaCerrar, false);
    }
}
