/*
 * Describes one target line of a stage: which target, how many, impacts per target, disappearing
 * and multiplier flags, plus grouping data filled by DtoStage.getGroupsElements. Two constructors
 * either copy an existing element or derive a single-unit default from a DtoTarget. Several string
 * methods render it for display, some reading labels through App.getContext(). Only five fields
 * travel through ksoap marshalling, in the index order shared by getProperty and getPropertyInfo.
 */
package aig.mssc.webservice.datos;

import app.App;
import app.MsscUtils;
import scoring.main.R;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class DtoStageElemento implements KvmSerializable ,Serializable
{
	private static final long serialVersionUID = 5119478125896208441L;
	
	public int CCDTARGET;
	public int CCANTIDAD;
	/** Impactos por tirada (o columna)
	 * 2 PAPER <br>
	 * 1 resto
	 * **/
	public int CIMPACTOS;
	public boolean CDISSAPERING;
	public String CTYPE;
	
	/** Multiplicador valor target */
	public int CP_MULTIPLICADOR;
	
	public int CCDTARGET_AGRUPACION;
	/**
	 * Summed by the DtoStage round counts; the target constructor sets it to CCANTIDAD times
	 * CIMPACTOS.
	 */
	public int CIMPACTOS_TOTALES;
	
	/**
	 * Per-CIMPACTOS quantity tallies built during grouping; not among the marshalled properties.
	 */
	public DtoDisGroup[] _CIMPACTOS_TIPO;
	
	public boolean CPUNTUACION_UNIFICADA;

	public int _GROUP_TARGET_SCORED;

	/** Indica si el target tiene zona B**/
	public boolean CTIENE_B=false;
	
	public DtoStageElemento(){
		
	}
	public DtoStageElemento(DtoStageElemento elem){
		this.CCDTARGET=elem.CCDTARGET;
		this.CCANTIDAD=elem.CCANTIDAD;
		this.CIMPACTOS=elem.CIMPACTOS;
		this.CDISSAPERING=elem.CDISSAPERING;
		this.CP_MULTIPLICADOR=elem.CP_MULTIPLICADOR;
		// Starts empty instead of sharing the source array, since grouping updates tally entries
		// in place; _GROUP_TARGET_SCORED is not copied.
		this._CIMPACTOS_TIPO=new DtoDisGroup[0];
		this.CCDTARGET_AGRUPACION=elem.CCDTARGET_AGRUPACION;
		this.CIMPACTOS_TOTALES=elem.CIMPACTOS_TOTALES;
		this.CTYPE=elem.CTYPE;
		this.CPUNTUACION_UNIFICADA=elem.CPUNTUACION_UNIFICADA;
		
		this.CTIENE_B=elem.CTIENE_B;

	}
	
    public DtoStageElemento(DtoTarget target){
        // target must be non-null. Builds one unit: paper targets get 2 impacts and others 1, and
        // a multiplier below 1 becomes 1. Totals follow, e.g. a paper target gives
        // CIMPACTOS_TOTALES 2.
        this.CCDTARGET = target.CCDTARGET;
        this.CCANTIDAD = 1;
        this.CIMPACTOS = target.esPaper() ? 2 : 1;
        this.CDISSAPERING = false;
        this.CP_MULTIPLICADOR = target.CP_MULTIPLICADOR >= 1 ? target.CP_MULTIPLICADOR : 1;
        this._CIMPACTOS_TIPO = new DtoDisGroup[0];
        CCDTARGET_AGRUPACION = target.CCDTARGET_AGRUPACION;
        CIMPACTOS_TOTALES = CCANTIDAD * CIMPACTOS;

        this.CTYPE=target.CTYPE;
        this.CPUNTUACION_UNIFICADA=target.CPUNTUACION_UNIFICADA;
        this.CTIENE_B=(target.tieneB());
    }
    /**Indica que tiene puntuacion unificada, no diferencia por el tipo de impacto **/
    public boolean tienePuntuacionUnificada(){
    	return( this.CPUNTUACION_UNIFICADA);
    }
	/** Contiene los diferentes tipos de impacto para el uso de tiradas.**/
	public String toString_TipoImpactosAll(){
		// Empty when there are no tallies; otherwise one " (label:Ctd Shoots:NumShoot)" part per
		// entry, with the label taken from resource a_ctd.
		String res1="";
		DtoDisGroup [] mgroup = MsscUtils.firstNonNull(_CIMPACTOS_TIPO,new DtoDisGroup[0]);
		for (DtoDisGroup item3 : mgroup)
		{
			res1 += String.format(" (%s:%d Shoots:%d)",
					App.getContext().getString(R.string.a_ctd),
					item3.Ctd,item3.NumShoot);
		}
		return(res1);
	}
	
    public String toShortString(){
    	// CTYPE followed by suffixes, e.g. with zone B, disappearing and multiplier 2 the suffix
    	// is " METRIC D Bx2".
    	return( CTYPE
    			+toTypeMetricString()
    			+(CDISSAPERING?" D":"")
    			+(CP_MULTIPLICADOR>1?" Bx"+CP_MULTIPLICADOR:"")
    			);
    }
    
    public String toDetailString(){
    	// Longer form that adds the per-impact tallies from toString_TipoImpactosAll;
    	// toDetail2String is the same without CTYPE.
    	return( CTYPE+ toTypeMetricString()+    			 
    			(CDISSAPERING?" DISSAPERING ":"")
    			+(CP_MULTIPLICADOR>1?" BONUSx"+CP_MULTIPLICADOR+" ":"")
    			+toString_TipoImpactosAll()
    			);
    }
    
    public String toDetail2String(){
    	return( toTypeMetricString()+    			 
    			(CDISSAPERING?" DISSAPERING ":"")
    			+(CP_MULTIPLICADOR>1?" BONUSx"+CP_MULTIPLICADOR+" ":"")
    			+toString_TipoImpactosAll()    			
    			);
    }

	public String toTypeMetricString()
	{
		return(CTIENE_B? " METRIC" :"");
	}
    
    
    @Override
	public String toString()
	{
		return(CTYPE);
	}
	/** Cantidad e impactos de este elemento.**/
	public String toString_TipoImpactos(){
		String res1="";
		
		// Single part built from this element's own CCANTIDAD and CIMPACTOS, without the leading
		// space used by toString_TipoImpactosAll.
		res1 += String.format("(%s:%d Shoots:%d)",
								App.getContext().getString(R.string.a_ctd),
								CCANTIDAD,CIMPACTOS );
		
		return(res1);
	}

	@Override
	public Object getProperty(int index)
	{
		// Indices 0 to 4 box the matching field and other indices return null; fields such as
		// CTYPE or the grouping data are never sent.
		Object res = null;
		switch (index)
		{
		case 0:
			res=CCDTARGET;
			break;
		case 1:
			res = CP_MULTIPLICADOR;
			break;
		case 2:
			res = CCANTIDAD;
			break;
		case 3:
			res = CIMPACTOS;
			break;
		case 4:
			res = CDISSAPERING;
			break;
		}
		return res;
	}

	@Override
	public int getPropertyCount()
	{
		return (5);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		// Names and types must follow the same index order as getProperty.
		switch (index)
		{
			
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CCDTARGET";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CP_MULTIPLICADOR";
			break;

		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CCANTIDAD";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CIMPACTOS";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "CDISSAPERING";
			
			break;
			
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1)
	{

	}
}
