/*
 * Background job that fetches shooter details for one competition from the web service and hands
 * them to the shooter dialog. It shows an error toast if the fetch fails. doWork stores the result
 * in the shooters field and onDone reads it, so onDone must run after doWork.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoTirador;
import scoring.main.R;

import android.widget.Toast;

import java.util.ArrayList;

class ShooterLoadTask implements BackgroundJob {
	
	final TiradoresDialog owner;
	private final int competition;
	private DtoTirador[] shooters;
	private final boolean openPremacth;
	private final ArrayList arbitroStages;
	private final int group;
	private final int stage;
	
	ShooterLoadTask(TiradoresDialog owner, int competition, int stage,
			int group, boolean openMatch, ArrayList arbitroStages) {
		this.owner = owner;
		this.competition = competition;
		this.stage = stage;
		this.group = group;
		this.openPremacth = openMatch;
		this.arbitroStages = arbitroStages;
	}
	
	@Override
	public void doWork() {
		WebServiceClient service = new WebServiceClient();
		shooters = service.getTiradoresDetalleAndPrefetch(
				competition, stage, group, openPremacth, arbitroStages);
	}
	
	@Override
	public void onDone() {
		// A null result is treated as a communication error. An empty array still goes to the
		// list.
		if (shooters != null)
			owner.showShooters(shooters);
		else
			Dialogs.showCustomToast(owner.context.getApplicationContext(),
					owner.context
							.getString(R.string.app_comu_error),
					Toast.LENGTH_SHORT);
		// show empty-list text
		try {
			// The empty-list text is set after either outcome. The list shows it only when there
			// are no rows. Any exception here is swallowed.
			owner.emptyView.setText(R.string.l_general_lista_no_datos);
		} catch (Exception en) {
		}
	}
}
