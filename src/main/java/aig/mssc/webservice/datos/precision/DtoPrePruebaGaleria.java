package aig.mssc.webservice.datos.precision;

import app.App;
import app.MsscUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable gallery data; toString builds an HTML fragment with the gallery line, its dates and
 * one line per section.
 */
public class DtoPrePruebaGaleria  implements Serializable {
	private static final long serialVersionUID = 7741256983565702162L;

    public int    CCDCOPRUGALERIA;
    public String Descripcion; 
    public String Puestos;   
    public int PuestosTotales;    
    public DtoPrePruebaGaleriaSeccion[] Secciones;
    
    public Date CFDesde;
    public Date CFHasta;
    	
	@Override
	public String toString(){
		// Both dates are shown as day/month/year hour:minute on a new line inside a small tag.
		String sFechas = "<BR>" +  "<small>" + MsscUtils.formatDate(CFDesde, "dd/MM/yyyy HH:mm") + " - " + MsscUtils.formatDate(CFHasta, "dd/MM/yyyy HH:mm") + "</small>";
		String sSecciones = "";
		if (Secciones!= null && Secciones.length > 0){
			for (DtoPrePruebaGaleriaSeccion seccion: Secciones){	
				// Each section is upper-cased with the app's locale and followed by its
				// PuestosTotales in parentheses.
				sSecciones+= "<BR>" + "&nbsp;&nbsp;" + seccion.toString().toUpperCase(App.getValidState().locale) + " (" + seccion.PuestosTotales + ")";
			}
		}
		return Descripcion + "(" + Puestos + ")" + " => " + PuestosTotales + sFechas + sSecciones;
	}
}
