/*
 * Background job for the trajectory demo. doWork makes a DeviceClient for the demo's address and
 * port and runs the trajectory from startCode to endCode. onDone shows a communication error when
 * no result or zero Correctas came back, then dismisses the progress dialog. result is written in
 * doWork and read in onDone, so doWork must run first.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.async.BackgroundJob;
import aig.mssc.b.DeviceClient;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoResultado;

import android.app.ProgressDialog;

class ResultWebServiceTask implements BackgroundJob {
	private DtoResultado result;
	final TrajectoryDemoDialog owner;
	private final byte startCode;
	private final byte endCode;
	private final ProgressDialog progressDialog;

	ResultWebServiceTask(TrajectoryDemoDialog trajectoryDemoDialog,
			byte richCode, byte richCode2, ProgressDialog progressDialog) {
		this.owner = trajectoryDemoDialog;
		this.startCode = richCode;
		this.endCode = richCode2;
		this.progressDialog = progressDialog;
	}

	@Override
	public void doWork() {
		this.result = new DeviceClient(this.owner.context,
				this.owner.demo.address, this.owner.demo.port)
				.runDemoTrajectory(this.startCode, this.endCode);
	}

	@Override
	public void onDone() {
		// A null result and a result with Correctas 0 both show the same error message.
		if ((this.result == null) || (this.result.Correctas == 0)) {
			Dialogs.showMessageDialog(this.owner.context, this.owner.context.getString(R.string.s_distribuidora),
							this.owner.context.getString(R.string.s_distribuidora_error_comunicacion), null);
		}
		// Any exception from dismiss is dropped.
		try {
			this.progressDialog.dismiss();
		} catch (Exception localException1) {
		}
	}
}
