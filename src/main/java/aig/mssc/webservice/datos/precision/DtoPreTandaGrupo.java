/*
 * Links a tanda group and type to a phase and series, and checks whether a combination appears in
 * a list of such links.
 */
package aig.mssc.webservice.datos.precision;

import java.io.Serializable;

public class DtoPreTandaGrupo implements Serializable {
	private static final long serialVersionUID = 5982181447922113933L;
	
	public int CCDGrupo;	    
    public int Tipo;
    public int CCDCOPRU_FASE;
    public int CCDCOPRU_FA_SERIE;

    /**
     * Tipo and CCDGrupo must match exactly, while a fase or serie of 0 matches any value. Returns
     * false for a null or empty array.
     */
    public static boolean estaEnGrupo(DtoPreTandaGrupo[] grupos, int ccdGrupo, int tipo, int fase, int serie){
    	boolean esta = false;
    	if(grupos == null || grupos.length == 0)
    		return esta;
    	
    	for (DtoPreTandaGrupo grupo : grupos) {
			if(grupo.Tipo == tipo && grupo.CCDGrupo == ccdGrupo && (grupo.CCDCOPRU_FASE == fase || fase == 0) && (grupo.CCDCOPRU_FA_SERIE == serie || serie == 0))
				return true;
		}
    	return esta;
    }
    
}
