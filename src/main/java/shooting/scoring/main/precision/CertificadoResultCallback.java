package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.content.Context;

/**
 * Callback to remove the certificate of a <code>DtoPreTirador</code> after it has been deleted.
 */
class CertificadoResultCallback implements ValueCallback {

	/** enclosing instance */
	final ResultSaveListener listener;
	
	/** tirador model object */
	private final DtoPreTirador tirador;
	/** position of item in list */
	private final int itemIndex;
	
	CertificadoResultCallback(ResultSaveListener listener, DtoPreTirador tirador, int itemIndex) {
		this.listener = listener;
		this.tirador = tirador;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onValue(Context context, Object val) {
		// Clears the local copy after deletion, then shows the next position (itemIndex + 1) with
		// false.
		tirador._plato.resultado.Certificado = "";
		
		listener.screen.showScoreAt(itemIndex + 1, false);
	}
}
