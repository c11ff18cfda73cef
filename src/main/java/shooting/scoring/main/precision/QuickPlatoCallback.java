/*
 * Takes the serie chosen in the a_plato_quick selector and stores it in the precision state. It
 * then saves the app state, shows the serie's fase text on the button and redraws the squad view.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;

import android.content.Context;
import android.text.Html;
import android.widget.Button;

import app.ValueCallback;

class QuickPlatoCallback implements ValueCallback {
	
	final QuickPlatoClickListener outer;
	private final Button button;

	QuickPlatoCallback(QuickPlatoClickListener outer, Button button) {
		this.outer = outer;
		this.button = button;
	}

	public void onValue(Context context, Object result) {
		// Results that are not a DtoPrePruebaSerie, null included, are ignored and change nothing.
		if (result instanceof DtoPrePruebaSerie) {
			outer.activity.appState.precisionState.serie = (DtoPrePruebaSerie) result;
			outer.activity.appState.saveAll();
			// toFaseString() is parsed as HTML, so any markup in it is rendered on the button.
			button.setText(Html.fromHtml(outer.activity.appState.precisionState.serie.toFaseString()));
			outer.activity.showSquad(null, null);
		}
	}

}
