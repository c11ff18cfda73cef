/*
 * Saves one stage record through the app repository, under the competition code the client session
 * holds when run executes.
 */
package mssc.webservice;

import app.App;
import aig.mssc.webservice.datos.DtoStage;

class StageSaveTask implements Runnable {
    final WebServiceClient outer;
    private final DtoStage stage;

    StageSaveTask(WebServiceClient outer, DtoStage stage) {
        this.outer = outer;
        this.stage = stage;
    }

    @Override
    public void run() {
        App.getRepository().saveStage(outer.session.competition.CCDCompeticion, stage);
    }
}
