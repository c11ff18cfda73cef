/*
 * Callback that receives the signatures array after a deletion or cancellation.
 */
package aig.mssc.widget.adapter;

import android.content.Context;

public interface SignaturesChangeListener {
	public void onSignaturesChanged(Context contexto, Object[] firmas);

}
