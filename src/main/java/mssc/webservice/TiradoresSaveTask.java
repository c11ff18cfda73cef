package mssc.webservice;

import app.App;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

class TiradoresSaveTask implements Runnable {
    final WebServiceClient outer;
    private final DtoPreTirador[] tiradores;
    private final int numeroSerie;
    private final int numeroTanda;

    TiradoresSaveTask(WebServiceClient outer, int numeroSerie, int numeroTanda, DtoPreTirador[] tiradores) {
        this.outer = outer;
        this.numeroSerie = numeroSerie;
        this.numeroTanda = numeroTanda;
        this.tiradores = tiradores;
    }

    @Override
    public void run() {
        // Only when both numbers are positive, that relay's stored rows whose shooter is no longer
        // in the list are removed first. The full list, with each shooter's pruebas and relays, is
        // always saved.
        if (this.numeroSerie > 0 && this.numeroTanda > 0) {
            App.getRepository().removeObsoleteTandas(this.outer.session.competition.CCDCompeticion, this.numeroTanda, this.numeroSerie, this.tiradores);
        }
        App.getRepository().countTiradores(outer.session.competition.CCDCompeticion, this.tiradores);
    }
}
