/*
 * Cancelable full-screen dialog listing the shooters of the current competition. The constructor
 * starts loadShooters on a new thread. That method reads the competition, open-prematch flag and
 * stage list from settings, shows a loading message, and runs a ShooterLoadTask through
 * ReaderTask. The task's result returns through showShooters, or through an error toast. Cancel
 * dismisses the dialog and reports -1 to the callback.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.async.ReaderTask;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.widget.adapter.StagesTiradoresAdapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** Dialog listing shooters */
public class TiradoresDialog extends Dialog implements View.OnClickListener {

	private StagesTiradoresAdapter adapter;
	Button cancelButton;
	TextView emptyView;
	ListView listView;
	private ShooterSelectedCallback listener = null;
	int mode;
	int stage;
	Context context;
	/**
	 * Holds the current competition, which loadShooters reads.
	 */
	AppState settings = App.getValidState();

	public TiradoresDialog(Context context, String title, int category,
			int groupIndex) {
		super(context, App.getValidState().themeResId);
		setContentView(R.layout.dialog_tiradores_list);
		setTitle(title);
		setCancelable(true);
		this.context = context;
		this.mode = category;
		this.stage = groupIndex;
		emptyView = (TextView) findViewById(R.id.emptyElement);
		listView = (ListView) findViewById(R.id.listdialog);
		listView.setEmptyView(emptyView);
		// Loading is started before the cancel button is wired up.
		new Thread(new ShooterLoadRunnable(this)).start();
		cancelButton = (Button) findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(this);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	void showShooters(DtoTirador... shooters) {
		if (shooters != null) {
			// The adapter is built only on the first call. Later calls keep the adapter's original
			// rows, then re-attach it and notify it.
			if (adapter == null)
				adapter = new StagesTiradoresAdapter(context, shooters, mode, stage, false,
						false);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			dismiss();
			// A null shooter and index -1 signal cancellation, as ShooterSelectedCallback defines.
			if (listener != null)
				listener.onSelected(view.getContext(), null, -1);
		}
	}

	/** Call Web Service in background */
	void loadShooters(final int mode, final int stage) {
		final int competition = this.settings.competition.CCDCompeticion;
		final boolean open = this.settings.competition.CompeticionPremacthAbierta;
		final ArrayList<Integer> arbitroStages = this.settings.competition
				.getArbitroActualNStages();
		emptyView.setText(context.getString(R.string.app_comu_connect) + " "
				+ context.getString(R.string.app_comu_dwnld) + " "
				+ context
						.getString(R.string.a_stage_esc_punt_actualizando_lista_de_tiradores));
		// ShooterLoadTask takes (competition, stage, group), so mode is passed as its stage and
		// stage as its group.
		final ShooterLoadTask task = new ShooterLoadTask(this, competition,
				mode, stage, open, arbitroStages);
		new ReaderTask().execute(task);
	}
}
