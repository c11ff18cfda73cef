/*
 * doWork asks the web service to publish the competition with the given date, and onDone applies
 * the outcome to the RM_Competicion activity. When the result is non-null and its Correctas count
 * is above zero, the date is stored as the competition's resultadospublicados and the state text
 * is refreshed. A null result shows an error toast instead.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoResultado;

import android.app.Dialog;

import java.util.Date;

class PublishedResultsTask implements app.async.BackgroundJob {
    final RM_Competicion activity;
    private final Date publishDate;
    private final Dialog progressDialog;
    private DtoResultado result;

    PublishedResultsTask(final RM_Competicion activity, final Date publishDate, final Dialog progressDialog)
    {
        this.activity = activity;
        this.publishDate = publishDate;
        this.progressDialog = progressDialog;
    }

    @Override
    public void doWork()
    {
        this.result = new mssc.webservice.WebServiceClient().publishCompeticionRM(this.publishDate);
    }

    @Override
    public void onDone()
    {
        if (this.result != null)
        {
            if ((this.result != null) && (this.result.Correctas > 0))
            {
                this.activity.competicion.resultadospublicados = this.publishDate;
                this.activity.updateStateText();
            }
        }
        else
        {
            app.Dialogs.showCustomToast(this.activity.getApplicationContext(), this.activity
                    .getString(R.string.app_comu_error), 0);
        }
        // The caller's dialog is passed to applyDialogState whatever the outcome, and only then is
        // the progress dialog dismissed, with any exception from that dismissal ignored.
        this.activity.applyDialogState(this.progressDialog);
        try
        {
            this.activity.progress.dismiss();
        }
        catch (final Exception E)
        {
        }
    }
}
