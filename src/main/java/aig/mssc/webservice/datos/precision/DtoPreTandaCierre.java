/*
 * A plain record of a tanda closure, holding its keys, verification time and local sync and
 * offline-origin flags, with no logic.
 */
package aig.mssc.webservice.datos.precision;

import java.util.Date;

public class DtoPreTandaCierre {

    public int      	CCDCOPRUTANDA;
    public int      	CCDCOPRU;
    public int      	CCDCompeticion;
    
    
    public Date     	CFVerificacion_OK;
	
    public boolean      _syncok;
    public boolean 		OrigenOFFLINE;
	
}
