/*
 * Saves one DtoActa through the app repository, under the competition code that the client session
 * holds when run is called.
 */
package mssc.webservice;

import app.App;
import aig.mssc.webservice.datos.DtoActa;

class ActaSaveTask implements Runnable {
    final WebServiceClient outer;
    private final DtoActa acta;

    ActaSaveTask(WebServiceClient outer, DtoActa acta) {
        this.outer = outer;
        this.acta = acta;
    }

    @Override
    public void run() {
        App.getRepository().saveActa(outer.session.competition.CCDCompeticion, acta, false);
    }
}
