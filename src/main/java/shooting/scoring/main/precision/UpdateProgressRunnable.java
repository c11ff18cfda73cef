/*
 * Runnable that relabels a progress dialog with the app_comu_connect title. Its message joins the
 * app_comu_dwnld text and the list-update text with one space. The strings are read through the
 * DistribuidoraTask's distribuidora. Because it touches a dialog, it has to run on the UI thread.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import android.app.ProgressDialog;

class UpdateProgressRunnable implements Runnable {

	final DistribuidoraTask outer;
	private final ProgressDialog progress;

	UpdateProgressRunnable(DistribuidoraTask outer, ProgressDialog progress) {
		this.outer = outer;
		this.progress = progress;
	}

	@Override
	public void run() {
		progress.setTitle(outer.distribuidora.getString(R.string.app_comu_connect));
		progress.setMessage(outer.distribuidora.getString(R.string.app_comu_dwnld) + " " +
				outer.distribuidora.getString(R.string.a_stage_esc_punt_actualizando_lista_de_tiradores));
	}

}
