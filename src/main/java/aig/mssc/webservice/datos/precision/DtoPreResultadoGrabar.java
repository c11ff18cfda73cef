/*
 * Carries one shooter's result for a series so it can be sent through ksoap2 as a KvmSerializable.
 * getProperty and getPropertyInfo expose twelve indexed properties whose indices must stay in
 * step. Index 11 builds a nested "series" object from serie1 and, only when there is an
 * interruption, serie2. Besides serialization, the class totals the points of serie1's shots, or
 * of serie3's shots when interrupted, and builds a text description of all three series.
 * setProperty does nothing, so the object is only written out and never filled from a response.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import aig.mssc.webservice.datos.DtoEnum;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class DtoPreResultadoGrabar implements KvmSerializable {

    public int          	CCDCOPRU;
    public int          	CCDCOPRUTANDA;
    public int          	CCDPRECINS_PRU;
    public int          	CCDCOPRU_FASE;           
    public int          	CCDCOPRU_FA_SERIE;     
    public String       	diana = null;
    public boolean      	HayInterrupcion = false;
    public int          	TipoResolInter = 0;
    public int          	Puesto;
    public DtoPreResultado.fase.serie   serie1;
    public DtoPreResultado.fase.serie   serie2;
    public DtoPreResultado.fase.serie   serie3;  
    
    public int          	TotalInterrupciones;
    
    public String       	CertificadoGUID = null;
    public String       	Certificado		= null;
    
    //local
	public boolean      	_syncok = false;
	/**
	 * The fields below the local marker have no property index, so getProperty never emits them
	 * and they are never sent.
	 */
	public int          	_CCDRES_int;
	
    
    public DtoPreResultadoGrabar()
    {
    }


	@Override
	public Object getProperty(int arg0) {
		// Any index outside 0 to 11 falls through the switch and returns null.
		Object res = null; 
		switch (arg0) {
		case  0: res = CCDCOPRU; break;
		case  1: res = CCDCOPRUTANDA; break;
		case  2: res = CCDPRECINS_PRU; break;
		case  3: res = CCDCOPRU_FASE; break;
		case  4: res = CCDCOPRU_FA_SERIE; break;
		case  5: res = diana; break;
		case  6: res = HayInterrupcion; break;
		case  7: res = TipoResolInter; break;
		case  8: res = Puesto; break;
		case  9: res = Certificado; break;
		case 10: res = CertificadoGUID; break;
		case 11: 
			// A new SoapObject is built on every call. Each series is added under the same name
			// regpre_resultado_serie, so the receiver gets a repeated element rather than distinct
			// fields.
			SoapObject		vector = new SoapObject("", "series");
			res = vector;
			
			// IMPORTANTE!!!!!
			// en caso que exista interrupcion debemos grabar los disparos de 
			// serie 1 (antes de la interrupcion) y serie 2 (despues de la interrupcion)
			
			
			if(serie1 != null) {
				// The interruption fields are written into serie1 itself before it is added, so
				// calling getProperty(11) changes the series objects held by this instance.
				serie1.HayInterrupcion		= this.HayInterrupcion;
				serie1.CTIPO_INTER			= 0; //no tiene interrupcion
				serie1.CTIPO_RESOL_INTER	= this.TipoResolInter;
				vector.addProperty("regpre_resultado_serie", serie1);
			}
			// serie2 is sent only when HayInterrupcion is true, even if it is non-null. When sent,
			// its CTIPO_INTER is set to the Repeticion numeric type.
			if(serie2 != null && this.HayInterrupcion){ //con interrupcion
				serie2.HayInterrupcion		= this.HayInterrupcion;
				serie2.CTIPO_INTER			= DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType();
				serie2.CTIPO_RESOL_INTER	= this.TipoResolInter;
				vector.addProperty("regpre_resultado_serie", serie2);
			}
			break;
		}
		return res;
	}


	@Override
	public int getPropertyCount() {
		// This must equal the number of cases handled by getProperty and getPropertyInfo (0 to
		// 11). A higher count without new cases would yield null values with unnamed properties.
		return 12;
	}


	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case  0: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU"; break;
		case  1: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRUTANDA"; break;
		case  2: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDPRECINS_PRU"; break;
		case  3: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU_FASE"; break;
		case  4: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU_FA_SERIE"; break;
		case  5: arg2.type = PropertyInfo.STRING_CLASS;		arg2.name = "diana"; break;
		case  6: arg2.type = Boolean.class;	arg2.name = "HayInterrupcion"; break;
		case  7: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "TipoResolInter"; break;
		case  8: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "Puesto"; break;
		case  9: arg2.type = PropertyInfo.STRING_CLASS;		arg2.name = "Certificado"; break;
		case 10: arg2.type = PropertyInfo.STRING_CLASS;		arg2.name = "CertificadoGUID"; break;
		
		// The type here is the string series[] rather than a class. The matching value is the
		// SoapObject built in case 11 of getProperty.
		case 11: arg2.type = "series[]"; arg2.name = "series"; break;
		}
	}


	@Override
	public void setProperty(int arg0, Object arg1) {
		// no utilizado
	}


	/**
	 * The total starts from a clone of serie1's shots. With an interruption it ignores serie1 and
	 * uses serie3 instead, returning 0 if serie3 or its shots are null. Cloning keeps the sort
	 * below from reordering the series' own array.
	 */
	public float getTotalPuntos() {
		float res = 0;
		DtoPreResultado.fase.serie.dis[] arrDis	= null;
		
    	if(serie1 != null && serie1.disparos != null) {
        	arrDis = serie1.disparos.clone();	     // por defecto series[0]
    	}
    	
    	if(this.HayInterrupcion) {
    		arrDis = null;
    		if(serie3 != null && serie3.disparos != null) {
        		arrDis = serie3.disparos.clone();  // si hay interrupcion sera series[2]
    		}
    	}
    		    	
    	if (arrDis != null && arrDis.length > 0){
    		// For a historic-weapon test, only the ten highest-scoring shots are kept before
    		// summing.
    		if(App.getValidState().precisionState.prueba.esArmaHistorica()){        		
    			//Solo metemos en cuenta los 10 mejores
				Arrays.sort(arrDis, new Comparator<DtoPreResultado.fase.serie.dis>() {
					@Override
					public int compare(DtoPreResultado.fase.serie.dis lhs, DtoPreResultado.fase.serie.dis rhs) {
						// Sorts shots by Puntos in descending order, with null shots placed last
						// and equal points treated as equal.
						int res = 0;
						if(lhs == null && rhs == null)
							res = 0;
						else if(lhs == null && rhs != null)
							res = 1;
						else if(lhs != null && rhs == null)
							res = -1;
						else //not null (lhs != null && rhs != null)
						{
							if (lhs.Puntos < rhs.Puntos){ 	res = 1;} 
						    else if (lhs.Puntos > rhs.Puntos) {  res = -1;}
						}
						return res;
					}
				});
				
				// para coger solo los mejores 10 disparos
				DtoPreResultado.fase.serie.dis[] mdis = new DtoPreResultado.fase.serie.dis[10];
	    		// At most ten shots are copied. With fewer, the rest of mdis stays null and is
	    		// skipped in the sum. Unscored shots are sorted by their Puntos too, so one can
	    		// take a top-ten place and then add 0.
	    		System.arraycopy(arrDis, 0, mdis, 0, Math.min(mdis.length, arrDis.length));
	    		arrDis	= mdis;

    		}
    		
    		// Only shots with Puntuado set add their Puntos. For example, scored shots of 9.5 and
    		// 10 plus an unscored 8 give 19.5.
    		for (DtoPreResultado.fase.serie.dis dto : arrDis){
    			if(dto != null)
    				res += (dto.Puntuado ? dto.Puntos : 0);
    		}
    	}
		return res;
	}


	/**
	 * The first line shows the post and total points, plus the interruption resolution when
	 * HayInterrupcion is set. One line follows for each series that has at least one scored shot.
	 */
	public String toStringDes(){
		StringBuilder sb   = new StringBuilder();
		
		String stag		   = String.format(" P: %d Pt: %f ", Puesto, this.getTotalPuntos());
		
		if(this.HayInterrupcion)
			stag += String.format("I: %s ", DtoEnum.TE_TipoResolucion_Interrupcion.fromValue(this.TipoResolInter));
		
		sb.append(stag);
		sb.append("\r\n");
        
        if(serie1 !=null && serie1.TotalDisparosPuntuados() > 0){
    		sb.append(this.toStringSerieDes(serie1, "S1 "));
        }
		
        if(serie2 !=null && serie2.TotalDisparosPuntuados() > 0){
    		sb.append(this.toStringSerieDes(serie2, "S2 "));
        }
        
        if(serie3 !=null && serie3.TotalDisparosPuntuados() > 0){
    		sb.append(this.toStringSerieDes(serie3, "S3 "));
        }
	 
	    return sb.toString();
	}
	
	
	/**
	 * Each scored shot is listed as D<number>:<points>, with a star when top_interior is set. The
	 * zero type name is added when the points are 0 and tipo_cero is positive. serie must be
	 * non-null, and every element of disparos is read without a null check.
	 */
	public String toStringSerieDes(DtoPreResultado.fase.serie serie, String prefix){
		
		StringBuilder disText	= new StringBuilder();

		disText.append(prefix+" ");
    	if(serie.HayInterrupcion)
    		disText.append(" I ");
    	
    	disText.append("=> ");
    		    	
    	if (serie.disparos != null){
    		for (int i=0; i<serie.disparos.length;i++){
    			if(serie.disparos[i].Puntuado){
    				disText.append(String.format("D%d:%f %s %s ",serie.disparos[i].CNDISPARO
    							, serie.disparos[i].Puntos
    							, (serie.disparos[i].top_interior?"*":"")
    							, (serie.disparos[i].Puntos==0 && serie.disparos[i].tipo_cero>0) ? DtoEnum.TE_TipoCero.fromValue(serie.disparos[i].tipo_cero).toString() :"" ));
    			}
    		}
    	}
    	
    	disText.append("\r\n");
    	return disText.toString();
	}
}
