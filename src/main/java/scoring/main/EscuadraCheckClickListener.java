/*
 * Builds a squad check report from the shooters on screen and queues it for Bluetooth printing. It
 * does nothing when there are no shooters or no printer device.
 */
package scoring.main;

import app.BluetoothPrinter;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class EscuadraCheckClickListener extends ClickHandler {
	final Stages_Escuadra owner;

	EscuadraCheckClickListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View temp) {
		MsscUtils.startBackgroundTask(temp.getContext());
		// A null adapter, null shooters and an empty array all skip the report.
		if (owner.mAdapter != null
				&& owner.mAdapter.shooters != null
				&& owner.mAdapter.shooters.length != 0) {
			try {
				if (BluetoothPrinter.hasPrinterDevice()) {
					// The title string is uppercased, and five <BR> tags are added after the
					// report text.
					String data = owner.buildReport(
							owner.mAdapter.shooters,
							owner.getString(
									R.string.l_stage_esc_comprobacion_de_escuadras_ordentiro).toUpperCase())
							+ "<BR><BR><BR><BR><BR>";
					BluetoothPrinter.callStack.enqueue(
							new EscuadraCheckCallable(this, data), 60000, 0);
				}
			} catch (Exception ex) {
			}
		}
	}
}
