/*
 * Reads the pairs from the local repository inside onClick, passing the competition's pre-match
 * flag, and lists them in a ListDialog. The selection goes to TiradorSearchResultListener.
 */
package scoring.main;

import app.App;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.ListDialog;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.view.View;

/**
 * Search button: lists shooters from getTiradoresPairs for the competition and jumps to the one picked.
 */
class TiradorSearchClickListener extends ClickHandler {
	final Stages_Escuadra owner;

	TiradorSearchClickListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		DtoPairPlus[] plusList = App.getRepository().getTiradoresPairs(owner.appState.competition.CCDCompeticion, owner.appState.competition.EsPreMatch());
		// A null or empty list opens no dialog, so the click has no visible effect.
		if (plusList != null && plusList.length != 0) {
			ListDialog listDialog = new ListDialog(v.getContext(), v.getContext().getString(R.string.a_stage_busqueda_tirador), plusList, null);
			listDialog.setSelectListener(new TiradorSearchResultListener(this));
			// Exceptions from show are swallowed.
			try {
				listDialog.show();
			} catch (Exception ignore) {
			}
		}
	}
}
