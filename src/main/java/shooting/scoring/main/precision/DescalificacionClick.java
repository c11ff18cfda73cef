/*
 * Opens a list dialog of the competition's DQ-type rules and lets the user pick one for an entry.
 * The rules are looked up for the event held in the app's precision state, which may be a
 * different object from the entry passed in. A RuleSelectedListener writes the chosen code back
 * into that entry and shows it on the label.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.AppState;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.ListDialog;

import android.view.View;
import android.widget.TextView;

class DescalificacionClick extends ClickHandler {
	private final AppState activity;
	private final DtoPreTiradorPru prueba;
	private final TextView ruleLabel;

	DescalificacionClick(AppState activity, DtoPreTiradorPru prueba, TextView ruleLabel) {
		this.activity = activity;
		this.prueba = prueba;
		this.ruleLabel = ruleLabel;
	}	
	
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		// The initial value carries only the entry's current rule code with blank texts, so the
		// dialog can mark the stored rule as selected.
		ListDialog listdialog = new ListDialog(
				button.getContext(), 
				button.getContext().getString(R.string.a_stage_puntuacion_motivo_de_descalificacion), 
				activity.competition.getRules(
					activity.precisionState.prueba.CCDPRUEBA, DtoEnum.TE_TipoAmonestacion.DQ), 
				new DtoPairPlus(prueba.CCDRULE, "", "")
		);
		
		// will set the value on the pre tirador and put it on view
		listdialog.setSelectListener(
			new RuleSelectedListener(this, prueba, ruleLabel));
		
		// Any exception from show() is caught and ignored, so the click then has no visible
		// effect.
		try {			
			listdialog.show();
		} catch (Exception e) {}
		
	}
	
}
