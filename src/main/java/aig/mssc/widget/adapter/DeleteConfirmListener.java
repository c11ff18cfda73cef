/*
 * Runs once the user confirms a deletion. A certified signature (CCDCERTIFICADO above zero) is
 * kept and stamped with a cancellation date, and any other is removed from the adapter's array.
 * The adapter is then refreshed, and its change listener, if set, receives the resulting array.
 */
package aig.mssc.widget.adapter;

import app.ArrayUtils;
import app.IndexSelectCallback;
import aig.mssc.webservice.datos.precision.DtoPreFirma;

import android.content.Context;

import java.util.Date;

class DeleteConfirmListener implements IndexSelectCallback {
	private final Integer position;
	final DeleteClickListener holder;

	DeleteConfirmListener(DeleteClickListener holder, Integer pos) {
		this.holder = holder;
		this.position = pos;
	}

	@Override
	public void onIndexSelected(Context contexto, int boton) {
		// Las firmas ya certificadas se anulan; el resto se eliminan
		if (holder.adapter.signatures != null && holder.adapter.signatures[position].CCDCERTIFICADO > 0)
			holder.adapter.signatures[position].CFANULA = new Date();
		else
			holder.adapter.signatures = (DtoPreFirma[]) ArrayUtils.removeAt(holder.adapter.signatures, position);
		holder.adapter.notifyDataSetChanged();
		// Anuncia el cambio
		if (holder.adapter.changeListener != null) {
			holder.adapter.changeListener.onSignaturesChanged(contexto, holder.adapter.signatures);
		}
	}

}
