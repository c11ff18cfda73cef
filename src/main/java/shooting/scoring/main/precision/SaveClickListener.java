/*
 * Handles the tirador activity's save click, whose action depends on the current tab. On tab 0 it
 * builds a localizador from the search fields and looks the tirador up. On any other tab it
 * collects the form into a DtoPreTirador_ins, checks the required fields and sends it to
 * grabarTirador. Search results go to SearchResultCallback and save results to SaveResultCallback.
 * Both callbacks reach the activity through this listener's activity field.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import scoring.main.R;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.content.Context;
import android.view.View;

class SaveClickListener extends ClickHandler {
	
	final a_prec_man_Tirador_ins activity;
	
	SaveClickListener(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		MsscUtils.startBackgroundTask(context);
		if (activity.tabHost.getCurrentTab() == 0) {
			DtoPreTirador_ins.localizador localizador = new DtoPreTirador_ins.localizador();
			// Precondition: every search field carries a Boolean tag, since a missing tag throws
			// NullPointerException on unboxing. A field whose tag is false adds no criterion:
			// CCDUSUARIO falls back to 0 and the strings to "".
			localizador.CCDUSUARIO = ((Boolean) activity.codUsuarioField.getTag()).booleanValue() ? MsscUtils.parseIntSafe(activity.codUsuarioField.getText().toString()) : 0;
			localizador.EMAIL = ((Boolean) activity.socioEmailField.getTag()).booleanValue() ? activity.socioEmailField.getText().toString() : "";
			localizador.NUMSOCIO = ((Boolean) activity.numeroSocioField.getTag()).booleanValue() ? activity.numeroSocioField.getText().toString() : "";
			localizador.NIF = ((Boolean) activity.nifSocioField.getTag()).booleanValue() ? activity.nifSocioField.getText().toString() : "";
			// The search is always limited to the current prueba's CCDCOPRU.
			localizador.CCDCOPRU = activity.appState.precisionState.prueba.CCDCOPRU;

			// With no criterion, for example CCDUSUARIO 0 and EMAIL, NIF and NUMSOCIO all blank, a
			// toast asks for search data and no request is sent.
			if (localizador.CCDUSUARIO == 0 && MsscUtils.isBlank(localizador.EMAIL)  && MsscUtils.isBlank(localizador.NIF) && MsscUtils.isBlank(localizador.NUMSOCIO)) { 			
				Dialogs.showToast(context, context.getString(R.string.a_prec_man_ins_busqueda));
				return;
			}

			a_prec_man_Tirador_ins.localizarTirador(context, localizador, new SearchResultCallback(this));
		} else {
			DtoPreTirador_ins tirador = activity.collectTirador();
			// collectTirador may return null; the click then does nothing more.
			if (tirador != null) {
				// Each missing required field adds one line to aviso. For example, a blank Nombre
				// and a Nivel of 0 give two lines, each a "- " label followed by the required text
				// and "\n". Any such line blocks the save and is shown as a toast instead.
				String aviso = "";

				if (MsscUtils.isBlank(tirador.Apellidos)) {
					aviso += "- "+context.getString(R.string.l_prec_tirador_man_ins_Apellidos) + " " + context.getString(R.string.s_gral_obligatorio) + "\n";
				}
				if (MsscUtils.isBlank(tirador.Nombre)) {
					aviso += "- "+context.getString(R.string.l_prec_tirador_man_ins_Nombre) + " " + context.getString(R.string.s_gral_obligatorio) + "\n";
				}
				if (tirador.FNacimiento == null) {
					aviso += "- "+context.getString(R.string.l_prec_tirador_man_ins_Fnacimiento) + " " + context.getString(R.string.s_gral_obligatorio) + "\n";
				}
				if (MsscUtils.isBlank(tirador.NIF)) {
					aviso += "- "+context.getString(R.string.l_prec_tirador_man_ins_NIF) + " " + context.getString(R.string.s_gral_obligatorio) + "\n";
				}
				if (tirador.Nivel == 0) {
					aviso += "- "+context.getString(R.string.l_prec_tirador_man_ins_Nivel) + " " + context.getString(R.string.s_gral_obligatorio) + "\n";
				}

				if (aviso != "") {
					Dialogs.showToast(context, aviso);
				} else {
					a_prec_man_Tirador_ins.grabarTirador(context, tirador, new SaveResultCallback(this));
				}
			}
		}
	}

}
