package shooting.scoring.main.precision;

import scoring.main.R;

import android.text.Html;
import android.view.View;

/**
 * Runnable that makes the distributor button of an a_plato_distribuidora visible and sets its
 * caption from the current connection. With no connection it uses the s_distribuidora_conectar
 * string instead.
 */
class PlatoDistribuidoraUpdater implements Runnable {
	final a_plato_distribuidora distribuidora;
	
	PlatoDistribuidoraUpdater(a_plato_distribuidora distribuidora) {
		this.distribuidora = distribuidora;
	}

	@Override	
	public void run() {
		distribuidora.distributorButton.setVisibility(View.VISIBLE);
		// The caption is parsed as HTML: the name, then the description in small text inside
		// parentheses, e.g. "A <small>(B)</small>".
		if (distribuidora.connection != null)
			distribuidora.distributorButton.setText(Html.fromHtml(String.format(
				"%s <small>(%s)</small>", distribuidora.connection.name, distribuidora.connection.description)));
		else
			distribuidora.distributorButton.setText(
				R.string.s_distribuidora_conectar);
	}
}
