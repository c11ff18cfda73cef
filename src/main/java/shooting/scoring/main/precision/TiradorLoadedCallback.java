/*
 * Handles the tirador found from tag data by storing it on the activity. Then either the tirador
 * is shown on tab 1, or, when its ccdusuario is -1, its notes are shown in a warning dialog with
 * <BR> turned into line breaks.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;

import scoring.main.R;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.content.Context;

class TiradorLoadedCallback implements ValueCallback {
	
	final SearchTiradorRunnable outer;
	
	TiradorLoadedCallback(SearchTiradorRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onValue(final Context context, Object result) {
		outer.outer.activity.tirador = (DtoPreTirador_ins) result;
		// The null check comes first, so a null result takes the show path and switches tabs as
		// well.
		if (outer.outer.activity.tirador == null || outer.outer.activity.tirador.ccdusuario != -1) {
			outer.outer.activity.showTirador();
			outer.outer.activity.tabHost.setCurrentTab(1);
		} else {
			Dialogs.showMessageDialog(outer.outer.activity, outer.outer.activity.getString(R.string.s_gral_aviso), outer.outer.activity.tirador.NotasToString().replace("<BR>", "\n"), null);
		}
	}

}
