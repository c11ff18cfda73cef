/*
 * doWork fetches getControlDesarrollo data for the given id list from the web service, and onDone
 * hands it to the RM_Seguimiento activity. A non-null result replaces the activity's control and
 * rebuilds its pager through setupPager. A null result leaves both untouched and shows an error
 * toast.
 */
package scoring.main;

import aig.mssc.webservice.seguimiento.DtoControlDesarrollo;

import java.util.ArrayList;

class TrackingControlLoadTask implements app.async.BackgroundJob {
    final RM_Seguimiento activity;
    private final ArrayList ids;
    private DtoControlDesarrollo control;

    TrackingControlLoadTask(final RM_Seguimiento activity, final ArrayList ids)
    {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void doWork()
    {
        this.control = new mssc.webservice.WebServiceClient().getControlDesarrollo(this.ids);
    }

    @Override
    public void onDone()
    {
        if (this.control != null)
        {
            this.activity.control = this.control;
            this.activity.setupPager();
        }
        else
        {
            app.Dialogs.showCustomToast(this.activity.getApplicationContext(), this.activity
                    .getString(R.string.app_comu_error), 0);
        }
        try
        {
            // The progress dialog is dismissed on both outcomes, and any exception from dismissing
            // it is ignored.
            this.activity.progress.dismiss();
        }
        catch (final Exception E)
        {
        }
    }
}
