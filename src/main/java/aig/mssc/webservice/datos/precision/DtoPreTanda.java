/*
 * Holds one tanda and renders it as text in three lengths for display. Each renderer reads the
 * current state from App.getValidState() for the locale and for whether the competition is
 * precision. That choice picks the localized label for a normal tanda. When Tipo is not the Normal
 * type, the upper-cased type description is prefixed.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

public class DtoPreTanda implements Serializable {
	private static final long serialVersionUID = 841241134773211204L;
	public int              CCDCOPRUTANDA;
    public int              Tipo;
    public int              Numero;
    public Date             CFDesde;
    public Date             CFHasta;
    
    public Date             CFVerificacion_OK;
    public int              CCDGrupo;
    
    public int              totaltiradores;
    
    
    @Override
    public String toString(){
    	AppState currentstate = App.getValidState();
    	String tipo	= "";
    	// A non-normal tanda gets its type description and, when CCDGrupo is positive, the group
    	// in brackets. For example, group 3 gives "<DESC>[3]".
    	if(Tipo!=DtoEnum.TE_Tanda.Normal.getNumericType()){
    		tipo 	= DtoEnum.TE_Tanda.fromValue(Tipo).getDescription().toUpperCase(currentstate.language) + (CCDGrupo>0 ? "[" + String.valueOf(CCDGrupo) + "]" : "");
    	}
    	
    	String normal = currentstate.precisionState.isPrecision() ? App.getStringById(R.string.s_gral_enum_tipotanda_normal).toUpperCase(currentstate.language) : App.getStringById(R.string.s_gral_enum_tipotanda_normal_plato).toUpperCase(currentstate.language);
		// The text contains <BR> and <small> tags, so it shows its line breaks only where rendered
		// as HTML. The date range is always present. The shooter count appears only when above
		// zero, and the closed notice only when CFVerificacion_OK is set.
		return tipo + " " + normal + " " + String.valueOf(Numero) 
			+ "<BR>"
			+ "<small>"
			+ MsscUtils.formatDate(CFDesde, "dd/MM/yyyy HH:mm") + " - " + MsscUtils.formatDate(CFHasta, "dd/MM/yyyy HH:mm") 
			+ "</small>"
			+ (totaltiradores>0 ? "<BR>" + App.getStringById(R.string.a_prec_tiradores_total) + " " + String.valueOf(totaltiradores) : "")
			+  (CFVerificacion_OK!=null ? "<BR>" + App.getStringById(R.string.a_prec_competicion_prueba_tanda_cerrada) :  "");
    }
    
    public String toShortString(){
    	AppState currentstate = App.getValidState();
    	// Unlike the other renderers, the closed label here is read through Context.getString
    	// rather than App.getStringById.
    	Context c = App.getContext();
    	String tipo	= "";
    	if(Tipo!=DtoEnum.TE_Tanda.Normal.getNumericType()){
    		tipo 	= DtoEnum.TE_Tanda.fromValue(Tipo).getDescription().toUpperCase(currentstate.language) + (CCDGrupo>0 ? "[" + String.valueOf(CCDGrupo) + "]" : "");
    	}    	
    	String normal = currentstate.precisionState.isPrecision() ? App.getStringById(R.string.s_gral_enum_tipotanda_normal).toUpperCase(currentstate.language) : App.getStringById(R.string.s_gral_enum_tipotanda_normal_plato).toUpperCase(currentstate.language);
		// Single-line form that shows the shooter count in parentheses and the closed label
		// followed by three exclamation marks.
		return tipo + " " + normal + " " + String.valueOf(Numero) 
		+ (totaltiradores>0 ? " (" + String.valueOf(totaltiradores) + ")" : "")
		+ (CFVerificacion_OK!=null ? " " + c.getString(R.string.s_gral_cerrada) + "!!!" :  "");
    }
    
    public String toSimplyString(){
    	AppState currentstate = App.getValidState();
    	String tipo	= "";
    	if(Tipo!=DtoEnum.TE_Tanda.Normal.getNumericType()){
    		tipo 	= DtoEnum.TE_Tanda.fromValue(Tipo).getDescription().toUpperCase(currentstate.language) + (CCDGrupo>0 ? "[" + String.valueOf(CCDGrupo) + "]" : "");
    	}    	
    	String normal = currentstate.precisionState.isPrecision() ? App.getStringById(R.string.s_gral_enum_tipotanda_normal).toUpperCase(currentstate.language) : App.getStringById(R.string.s_gral_enum_tipotanda_normal_plato).toUpperCase(currentstate.language);
		// Shortest form, with type, normal label and number only. For a normal tanda the empty
		// type leaves a leading space.
		return tipo + " " + normal + " " + String.valueOf(Numero);
    }
    
}
