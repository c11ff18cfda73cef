/*
 * Describes one series of a test with its id, number, rehearsal flag, time, shot limit and phase,
 * and builds localized labels from it. The detail form adds HTML lines for time and shots.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.MsscUtils;
import scoring.main.R;

import java.io.Serializable;

public class DtoPrePruebaSerie  implements Serializable {
	private static final long serialVersionUID = 2187295199698159132L;

	public int CCDCOPRU_FA_SERIE;
	
	public int Serie;
	public boolean Ensayo;
	public int Tiempo;
	public int Disparos;
	public int CCDCOPRU_FASE;
	public String fase;
	
	@Override
	public String toString() {
		String sEnsayo = Ensayo ? (" " + App.getStringById(R.string.a_prec_competicion_ensayo)) : "";		
		// A Serie of zero or below leaves the number out, giving just the label.
		return App.getStringById(R.string.l_pre_prueba_nombreserie) + " " + (Serie > 0 ? Serie: "") + sEnsayo;	
	}
	
	public String toShortString() {
		return App.getStringById(R.string.l_pre_prueba_nombreserie) + " " + (Serie > 0 ? Serie: "");	
	}
	
	
	public String toDetailsString() {
		String sTiempo = "";
		// Time and shot lines appear only for positive values, so zero or negative values print
		// nothing.
		if (Tiempo > 0){
			sTiempo = "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_serie_tiempo) + ":</strong> " + MsscUtils.formatDuration(Tiempo);
		}
		String sDisparos = "";
		if (Disparos > 0){
			// a partir de 900 disparos se consideran ilimitados
			String sinfoDisparos= Disparos >= 900 ?  App.getStringById(R.string.l_pre_prueba_disparos_ilimitados) : (""+Disparos);
			sDisparos = "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_serie_disparos) + ":</strong> " + sinfoDisparos;
		}
		return toString() + sTiempo + sDisparos;	
	}
	
	public String toFaseString(){
		// A null fase prints as "null" through string concatenation.
		return fase + " " + toString();
	}
}
