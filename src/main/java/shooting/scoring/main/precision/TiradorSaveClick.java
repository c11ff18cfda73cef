package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.AppState;
import app.Dialogs;
import app.DialogActionCallback;
import app.ValueCallback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.util.Date;

/**
 * Save action of the shooter details dialog. It copies the observations, the retired and
 * disqualified toggles and the shoot-off value from the view into the selected entry. It then
 * builds a message describing the status changes and asks for confirmation, and
 * TiradorSaveConfirmListener performs the save. The entry fields are written before the
 * confirmation is shown.
 */
class TiradorSaveClick implements DialogActionCallback {
	final TiradorLoadCallback parent;
	private final AppState activity;
	private final View view;
	private final ValueCallback callback;
	
	TiradorSaveClick(TiradorLoadCallback parent, AppState activity, View view, ValueCallback callback) {
		this.parent = parent;
		this.activity = activity;
		this.view = view;
		this.callback = callback;
	}
	
	@Override
	public void onDialogAction(Context context, final Dialog dialog) {
		
		DtoPreTiradorPru pruebaSelected = activity.precisionState.tirador.getPruebaSelected();
		
		// With no selected entry the action does nothing and the details dialog stays open.
		if (pruebaSelected != null) {
		
			// observaciones generales
			pruebaSelected.ObservacionesGenerales = ((EditText)view.findViewById(R.id.et_sp_Observaciones))
				.getText().toString();
			
			// shootoff
			Button shootOffButton = (Button)view.findViewById(R.id.btn_prec_tiradordetails_shootoff);
			
			// retirado, desclificado
			ToggleButton tb_Retirado = (ToggleButton) view.findViewById(R.id.btn_tb_Retirado);
			ToggleButton tb_Desclificado = (ToggleButton) view.findViewById(R.id.btn_tb_Descalificado);
			
			// The previous flags are captured before being overwritten, so the message can tell a
			// newly set state from one that was just cleared.
			boolean retirado = pruebaSelected.Abandona;
			boolean desclificado = pruebaSelected.Descalificado;
			
			pruebaSelected.Descalificado = tb_Desclificado.isChecked();
			pruebaSelected.Abandona = tb_Retirado.isChecked();
			// Clearing disqualification also resets the rule code to 0, the same value
			// ClearRuleClick uses.
			if (!pruebaSelected.Descalificado)
				pruebaSelected.CCDRULE = 0;
			
			// The shoot-off value comes from the button's tag; any tag other than a Float, or no
			// tag, gives 0.0.
			pruebaSelected.Shoot_off_only_save = shootOffButton.getTag() != null && shootOffButton.getTag() instanceof Float ?
				(float) shootOffButton.getTag() : 0.0f;
				
			// shoot off also in the current tanda
			DtoPreTiradorTanda tanda = pruebaSelected.getTanda(activity.precisionState.tandaId);
			// The same value is copied into the tanda matching precisionState.tandaId, when the
			// entry has one.
			if (tanda != null) {
				tanda.Shoot_off = pruebaSelected.Shoot_off_only_save;
			}
			
			// CFOUT is set to the current time only while it is still null, so an earlier
			// timestamp is kept.
			if ((pruebaSelected.Descalificado || pruebaSelected.Abandona) && 
				pruebaSelected.CFOUT == null)
				pruebaSelected.CFOUT = new Date();
			
			// The message has three parts. The first is the disqualified text if the flag is now
			// set, else the ..._reincorporado_despu_s_de_un_dq text if it was set before, else
			// nothing. The second follows the same pattern for Abandona, and the third is the
			// continue question. E.g. previously disqualified, now cleared, never retired gives
			// the DQ-reinstated text plus the question.
			StringBuilder questionBuilder = new StringBuilder()
				.append(pruebaSelected.Descalificado ? context.getString(R.string.a_stages_tirador_ma_res_descalificado) : (desclificado ? 
					context.getString(R.string.a_stages_tirador_ma_res_descalificado_reincorporado_despu_s_de_un_dq) : ""))
				.append(pruebaSelected.Abandona ? context.getString(R.string.a_stages_tirador_ma_res_descalificado_retirado) : (retirado ?
				context.getString(R.string.a_stages_tirador_ma_res_descalificado_reincorporado_despu_s_de_abandonar) : ""))
				.append(context.getString(R.string.s_gral_desea_continuar));
			
			// The details dialog and the callback are passed on so the save step can close the
			// dialog and report the saved entry.
			Dialogs.showConfirmDialog(
				context,
				context.getString(R.string.a_stages_tirador_ma_confirmaci_n_de_cambios), 
				questionBuilder.toString(), 
				false, 
				context.getString(R.string.btn_grabar), 
				context.getString(R.string.btn_Cancelar), 
				new TiradorSaveConfirmListener(this, 
					pruebaSelected, dialog, callback), 
				null);
		}
	}
}
