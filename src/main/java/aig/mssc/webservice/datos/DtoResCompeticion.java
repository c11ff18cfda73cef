/*
 * Pairs a DtoResultado with a DtoCompeticion; hasMsg needs res and a non-blank Descripcion.
 */
package aig.mssc.webservice.datos;

import app.MsscUtils;

public class DtoResCompeticion
{
	public DtoResultado res;
	public DtoCompeticion competicion;
	
	public boolean hasMsg(){
		return(res!=null && !MsscUtils.isBlank(res.Descripcion));
	}
}
