/*
 * Holds a series entry with id, number, shot limit, phase and type, labelled like
 * DtoPrePruebaSerie but without rehearsal or time.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import scoring.main.R;

public class DtoPrePruebaSerieInt {

	public int CCDCOPRU_FA_SERIE;
	
	public int Serie;
	public int Disparos;
	public int CCDCOPRU_FASE;
	public int Tipo;
	
	@Override
	public String toString() {
		return App.getStringById(R.string.l_pre_prueba_nombreserie) + " " + (Serie > 0 ? Serie: "");	
	}
	
	public String toDetailsString() {
		String sDisparos = "";
		// Zero or negative shot counts add nothing, which leaves just the series label from
		// toString.
		if (Disparos > 0){
			// a partir de 900 disparos se consideran ilimitados
			String sinfoDisparos= Disparos >= 900 ?  App.getStringById(R.string.l_pre_prueba_disparos_ilimitados) : (""+Disparos);
			sDisparos = "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_serie_disparos) + ":</strong> " + sinfoDisparos;
		}		
		return toString() + sDisparos;	
	}	
}
