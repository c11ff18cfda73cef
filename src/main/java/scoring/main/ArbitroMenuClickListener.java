/*
 * Builds a referee menu of stage options when the view is clicked and shows it as a dialog kept in
 * the owning Stages' stageDialog field. The owning ArbitroMenuItemClickListener receives the
 * chosen position and maps it to a Stages action. Everyone gets two entries; a range master gets
 * two more.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoArbitro;

import android.app.AlertDialog;
import android.view.View;

import java.util.Vector;

import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class ArbitroMenuClickListener extends ClickHandler {
	final Stages stages;
	private final DtoArbitro usuario;

	/**
	 * Constructor con la instancia del propietario de esta clase
	 * 
	 * @param s
	 *            Objeto propietario de este controlador
	 * @param seleccion
	 *            Arbitro que usa la aplicacion
	 */
	ArbitroMenuClickListener(Stages s, DtoArbitro seleccion) {
		this.stages = s;
		this.usuario = seleccion;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.selvebex.widget.ClickHandler#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		Vector<String> ComCodigosStage = new Vector<String>();
		ComCodigosStage.add(this.stages.getString(R.string.a_stage_seguimiento_estado_de_la_competicion));
		ComCodigosStage.add(this.stages.getString(R.string.a_stage_mantenimiento_cambios_stages));
		// Range-master entries are appended last so they sit at indices 2 and 3, matching the item
		// listener's switch. A null user gets only the first two entries.
		if (this.usuario != null && this.usuario != null
				&& usuario.esRange_Master()) {
			ComCodigosStage.add(this.stages.getString(R.string.a_stage_mantenimiento_cambios_en_tiradores));
			ComCodigosStage.add(this.stages.getString(R.string.a_stage_competici_n_cierre_y_lista_ganadores));
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setTitle(this.stages.getString(R.string.a_stage_seleccione_una_escuadra));
		builder.setItems(ComCodigosStage.toArray(new String[0]),
				new ArbitroMenuItemClickListener(this));
		this.stages.stageDialog = builder.create();
		try {
			this.stages.stageDialog.show();
		} catch (Exception er) {
			// Los fallos al mostrar el dialogo se ignoran
		}
		// This runs after show() and still runs if show() threw, because that exception is
		// swallowed above.
		Dialogs.setDialogTextSize(this.stages.stageDialog);
	}
}
