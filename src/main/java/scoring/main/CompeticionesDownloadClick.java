/*
 * Starts a competition download. It shows a progress dialog, keeps it in
 * competiciones.progressDialog and runs a CompeticionLoader through a ReaderTask.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CompeticionesDownloadClick extends ClickHandler
{

	/** The outer. */
	final Competiciones competiciones;

	CompeticionesDownloadClick(Competiciones competiciones)
	{
		super();
		this.competiciones = competiciones;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());
		// Ignore the click while a download is already in progress
		if (competiciones.progressDialog == null || !competiciones.progressDialog.isShowing())
		{
			// The check above reads this stored dialog, so a second click while it is showing
			// starts no second download.
			competiciones.progressDialog = Dialogs.showProgressDialog(view.getContext(), competiciones.getString(R.string.app_comu_connect),
					(competiciones.getString(R.string.app_comu_dwnld)) + " " + competiciones.getString(R.string.a_competiciones_actualizaci_n_competici_n),
					false, false);

			Dialogs.setProgressTextSize(competiciones.progressDialog);

			ReaderTask t = new ReaderTask();
			CompeticionLoader cl = new CompeticionLoader(this);
			t.execute(cl);
		}
	}
}
