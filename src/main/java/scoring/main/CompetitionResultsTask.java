/*
 * doWork sends the finalized flag through the web service's setResultadoOK call, and onDone
 * applies the outcome to the RM_Competicion activity. A null result shows an error toast. Whatever
 * the outcome, the caller's dialog is passed to applyDialogState and the activity's progress
 * dialog is dismissed.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoResultado;

import android.app.Dialog;

class CompetitionResultsTask implements app.async.BackgroundJob {
    final RM_Competicion activity;
    private final boolean finalized;
    private final Dialog progressDialog;
    private DtoResultado result;

    CompetitionResultsTask(final RM_Competicion activity, final boolean finalized, final Dialog progressDialog)
    {
        this.activity = activity;
        this.finalized = finalized;
        this.progressDialog = progressDialog;
    }

    @Override
    public void doWork()
    {
        this.result = new mssc.webservice.WebServiceClient().setResultadoOK(this.finalized);
    }

    @Override
    public void onDone()
    {
        if (this.result != null)
        {
            // Only a count of accepted records above zero copies the flag into the competition and
            // refreshes the state text; for example, Correctas of 0 leaves the stored flag as it
            // was and shows no toast.
            if ((this.result != null) && (this.result.Correctas > 0))
            {
                this.activity.competicion.cargaresultadofinalizada = this.finalized;
                this.activity.updateStateText();
            }
        }
        else
        {
            app.Dialogs.showCustomToast(this.activity.getApplicationContext(), this.activity
                    .getString(R.string.app_comu_error), 0);
        }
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
