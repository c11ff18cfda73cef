/*
 * Builds five ordering choices, shows them in an alert dialog and passes the picked entry to
 * TiradorOrderChoiceListener. Codes 0 and 1 are the name order in both directions. Codes 2 and 3
 * carry the USPSA or the ID label, depending on the competition. Code 4 is the default order. The
 * dialog is kept in the owner's m_Alert.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import aig.mssc.webservice.datos.DtoPair;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Vector;

class TiradorOrderClickListener extends ClickHandler {
	final Stages_Escuadra owner;

	TiradorOrderClickListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		Vector<DtoPair> orderList = new Vector<DtoPair>();
		orderList.add(new DtoPair(0, owner  
				.getString(R.string.a_stage_tirador_order_nombre)
				+ " &#9650;"));
		orderList.add(new DtoPair(1, owner
				.getString(R.string.a_stage_tirador_order_nombre)
				+ " &#9660;"));
		// Only the labels of codes 2 and 3 depend on esUSPSA; the codes stay the same, so the
		// choice listener handles both cases alike.
		if (owner.appState.competition.esUSPSA()) {
			orderList.add(new DtoPair(2, owner
					.getString(R.string.a_stage_tirador_order_USPSA)
					+ " &#9650;"));
			orderList.add(new DtoPair(3, owner
					.getString(R.string.a_stage_tirador_order_USPSA)
					+ " &#9660;"));
		} else {
			orderList.add(new DtoPair(2, owner
					.getString(R.string.a_stage_tirador_order_ID)
					+ " &#9650;"));
			orderList.add(new DtoPair(3, owner
					.getString(R.string.a_stage_tirador_order_ID)
					+ " &#9660;"));
		}
		orderList.add(new DtoPair(4, owner
				.getString(R.string.a_stage_tirador_order_defecto)));

		// The same vector feeds both the adapter and the choice listener, so a clicked position
		// maps straight back to its DtoPair.
		ArrayAdapter<DtoPair> dataAdapter = new ArrayAdapter<DtoPair>(v.getContext(),
				R.layout.spinner_item, R.id.textview_spinner_item, orderList);
		AlertDialog.Builder ab = new AlertDialog.Builder(v.getContext());
		ab.setTitle(owner.getString(R.string.a_stage_tirador_order));
		ab.setAdapter(dataAdapter, new TiradorOrderChoiceListener(this, orderList));
		owner.m_Alert = ab.create();
		try {
			owner.m_Alert.show();
		} catch (Exception ignore) {
		}
	}
}
