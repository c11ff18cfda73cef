/*
 * doWork asks the web service for the competition, passing the stage state's includeReferees flag,
 * and onDone hands the result to the RM_Competicion activity. After that it refreshes the
 * activity's view and dismisses its progress dialog.
 */
package scoring.main;

import aig.mssc.webservice.seguimiento.DtoCompeticionRM;

class CompetitionLoadTask implements app.async.BackgroundJob {
    final RM_Competicion activity;
    private DtoCompeticionRM competition;

    CompetitionLoadTask(final RM_Competicion activity)
    {
        this.activity = activity;
    }

    @Override
    public void doWork()
    {
        this.competition = new mssc.webservice.WebServiceClient()
                .getCompeticionRM(this.activity.appState.stageState.includeReferees);
    }

    @Override
    public void onDone()
    {
        // A null result keeps whatever competition the activity already held and shows an error
        // toast instead, but updateView still runs either way.
        if (this.competition != null)
        {
            this.activity.competicion = this.competition;
        }
        else
        {
            app.Dialogs.showCustomToast(this.activity.getApplicationContext(), this.activity
                    .getString(R.string.app_comu_error), 0);
        }
        this.activity.updateView();
        // Any exception from dismissing the progress dialog is caught and ignored.
        try
        {
            this.activity.progress.dismiss();
        }
        catch (final Exception E)
        {
        }
    }
}
