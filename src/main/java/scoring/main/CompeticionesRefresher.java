/*
 * Runnable that shows the saving-data message on the competitions screen, then either defers the
 * reload or starts a loader task for one competition id.
 */
package scoring.main;

import app.App;

class CompeticionesRefresher implements Runnable
{
    final Competiciones competiciones;
    private final int competicionId;

    CompeticionesRefresher(Competiciones competiciones, int id)
    {
        this.competiciones = competiciones;
        competicionId = id;
    }

    @Override
    public void run()
    {
        // If a thread matching the service-call prefix is still running, showDelayed defers the
        // load so it does not overlap that call; every exception in this block is swallowed.
        try{
            competiciones.offlineDataText.setText(competiciones.getString(R.string.comunicacion_grabaciondatos_msg));
            // comprobar si hay algún hilo en background en curso
            if (App.isThreadRunning("mssc.servicecall."))
                competiciones.showDelayed(competicionId);
            else
                new CompetitionInfoLoaderTask(competiciones).execute(competicionId);
        }catch(Exception e){}
    }
}
