/*
 * Holds one referee's code, names, locator, type code and related stages, and answers role
 * questions from them. The gallery checks read the global app state to pick which type enumeration
 * applies. inRole matches the referee's code against a list of role assignments for a prueba,
 * tanda and gallery section.
 */
package aig.mssc.webservice.datos;

import app.App;
import app.AppState;
import aig.mssc.webservice.datos.precision.DtoPreArbitroRole;

import java.io.Serializable;

public class DtoArbitro implements Serializable {
	private static final long serialVersionUID = 4379035066890899604L;

	public int codigo;
	
	public String Nombre;
	public String Apellidos;
	public String Localizador;
	public int Tipo;
	
	public DtoPair[] StagesRelacionadosPreMatch;
	public DtoPair[] StagesRelacionadosMatch;
	
	public boolean esMatch_director() {
		return Tipo==DtoEnum.TE_Arbitro.Match_director.getNumericType();
	}
	
	public boolean esRange_Master() {
		return Tipo==DtoEnum.TE_Arbitro.Range_master.getNumericType() ||
			   Tipo==DtoEnum.TE_Arbitro.Chieff_range_master.getNumericType();
	}
	
	/**
	 * Returns false when the app state is neither precision nor plate.
	 */
	public boolean esArbitroGaleria() {
		boolean arbOK = false;
		AppState state = App.getValidState();
		if (state.precisionState.isPrecision()) {
			arbOK = Tipo==DtoEnum.TE_Arbitro_prec.Arbitro.getNumericType();
		} else if (state.precisionState.isPlate()) {
			arbOK = Tipo==DtoEnum.TE_Arbitro_plato.Arbitro.getNumericType();
		}
		return arbOK;
	}
	public boolean esJefeGaleria() {
		boolean arbOK = false;
		AppState state = App.getValidState();
		if (state.precisionState.isPrecision()) {
			arbOK = Tipo==DtoEnum.TE_Arbitro_prec.Jefe_de_galeria.getNumericType();
		} else if (state.precisionState.isPlate()) {
			arbOK = Tipo==DtoEnum.TE_Arbitro_plato.Director_de_tiro.getNumericType();
		}
		return arbOK;
	}



	/**
	 * A role counts when it belongs to this referee and covers the request at its level or above.
	 * For request (5,2,3), roles (5,0,0), (5,2,0) and (5,2,3) match but (5,2,7) does not. For
	 * request (5,2,0), any role in prueba 5, tanda 2 matches. For (5,0,0), any role in prueba 5
	 * matches.
	 */
	public boolean inRole(DtoPreArbitroRole[] roles, int CCDCOPRU, int CCDCOPRUTANDA, int CCDCOPRUGALERIASECCION) {
		if (roles == null || roles.length==0) {
			return false;
		}
		for (DtoPreArbitroRole role : roles) {
			if (role.CCDCOARBITRO==codigo) { //Tiene Rol
				if
				(
				   ((role.CCDCOPRU==CCDCOPRU && role.CCDCOPRUTANDA==0 && role.CCDCOPRUGALERIASECCION==0) //Prueba completa
				   )
				   ||
				   ((role.CCDCOPRU==CCDCOPRU && role.CCDCOPRUTANDA==CCDCOPRUTANDA && role.CCDCOPRUGALERIASECCION==0) //Tanda
			       )
			       || 
			       (CCDCOPRUGALERIASECCION>0?
			    	(role.CCDCOPRU == CCDCOPRU && role.CCDCOPRUTANDA==CCDCOPRUTANDA && role.CCDCOPRUGALERIASECCION==CCDCOPRUGALERIASECCION):
			    	(CCDCOPRUTANDA > 0? 
			    	 (role.CCDCOPRU == CCDCOPRU && role.CCDCOPRUTANDA==CCDCOPRUTANDA):
			    	 (CCDCOPRU>0 && role.CCDCOPRU == CCDCOPRU)))
			    ) 
					return true;
			}
		}

		return false;
	
	}





}
