/*
 * Passes a batch of shooter details and an extra list to the repository's saveTiradores. The
 * competition code comes from the client session when run executes.
 */
package mssc.webservice;

import app.App;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

import java.util.ArrayList;

class DetallesSaveTask implements Runnable {
    final WebServiceClient outer;
    private final DtoTiradorDetalle[] detalles;
    private final ArrayList lista;

    DetallesSaveTask(WebServiceClient outer, DtoTiradorDetalle[] detalles, ArrayList lista) {
        this.outer = outer;
        this.detalles = detalles;
        this.lista = lista;
    }

    @Override
    public void run() {
        App.getRepository().saveTiradores(outer.session.competition.CCDCompeticion, detalles, lista);
    }
}
