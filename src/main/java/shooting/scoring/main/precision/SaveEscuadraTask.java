/*
 * Background job that saves a squad to the device at the activity's connection address and port.
 * doWork first fetches the device's squads to decide whether this squad stays active or is queued,
 * and then saves it, keeping the DtoResultado. onDone reports the outcome in a message dialog and
 * then dismisses the progress dialog. A failed fetch yields a result that carries only an error
 * description.
 */
package shooting.scoring.main.precision;

import app.async.BackgroundJob;

import scoring.main.R;

import aig.mssc.b.DeviceClient;
import aig.mssc.webservice.datos.DtoResultado;

import android.app.ProgressDialog;

import com.zalviro.interfaces.skeet.DtoEscuadra;
import com.zalviro.interfaces.skeet.DtoEscuadras;

class SaveEscuadraTask implements BackgroundJob {

	final a_plato_distribuidora activity;
	private final DtoEscuadra escuadra;
	private final ProgressDialog dialog;

	/**
	 * Written in doWork and read in onDone.
	 */
	private DtoResultado result;

	SaveEscuadraTask(a_plato_distribuidora activity, DtoEscuadra escuadra, ProgressDialog dialog) {
		this.activity = activity;
		this.escuadra = escuadra;
		this.dialog = dialog;
	}

	@Override
	public void doWork() {
		// A new DeviceClient is built for each run, using the address and port from the activity's
		// connection.
		DeviceClient sock = new DeviceClient(activity, activity.connection.address, activity.connection.port);
		DtoEscuadras escList = sock.getShooters();

		if (escList != null) {
			// the squad currently shooting its series stays active, any other one is queued
			if (escList.serieencurso && DtoEscuadra.Equals(escList.activa, escuadra)) {
				escuadra.enespera = false;
			} else {
				escuadra.enespera = true;
			}

			result = sock.saveShooters(escuadra);
		} else {
			// No save is attempted; the description is appended to the no-changes message in
			// onDone.
			result = new DtoResultado();
			result.Descripcion = activity.getString(R.string.s_distribuidora_error_escuadras);
		}
	}

	@Override
	public void onDone() {
		// A null result can only come from saveShooters returning null, and it shows the generic
		// send error with no callback.
		if (result != null) {
			// Correctas above 0 counts as success. The message then says whether the squad was
			// queued or active, and closing it redraws the squad view.
			if (result.Correctas > 0) {
				activity.showMessage(activity.getString(R.string.s_distribuidora), activity.getString(R.string.s_distribuidora_cambios_ok)
						+ (escuadra.enespera == true ? activity.getString(R.string.s_distribuidora_cambios_esc_enespera) : activity.getString(R.string.s_distribuidora_cambios_esc_activa)),
						new ReloadDialogCallback(this));
			} else {
				activity.showMessage(activity.getString(R.string.s_distribuidora), activity.getString(R.string.s_distribuidora_nocambios)
						+ result.Descripcion, new NoOpDialogCallback(this));
			}
		} else {
			activity.showMessage( activity.getString(R.string.s_distribuidora), activity.getString(R.string.app_comu_send_data_distribuidora_error), null);
		}

		// Dismissing runs after the message is shown, and any exception it throws is dropped.
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
	}

}
