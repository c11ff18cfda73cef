package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreResultado;
import app.ValueCallback;

import android.content.Context;

/**
 * Callback that casts the received value to DtoPreResultado and passes it to applyResult on its
 * a_precTirador. Null is passed on as null, and a value of any other type fails the cast.
 */
class TiradorResultListener implements ValueCallback {
	final a_precTirador tirador;
	
	TiradorResultListener(a_precTirador tirador) {
		this.tirador = tirador;
	}
	
	@Override
	public void onValue(Context context, Object value) {
		
		DtoPreResultado resultado = value != null ? (DtoPreResultado) value : null;
		tirador.applyResult(resultado);
	}
	
}
