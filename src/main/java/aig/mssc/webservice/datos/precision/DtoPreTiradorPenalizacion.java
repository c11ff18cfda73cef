/*
 * A judge's penalty on a shooter, sent by ksoap2 through the KvmSerializable accessors.
 * getPropertyCount reports ten properties, and getProperty and getPropertyInfo map the same
 * indices 0 to 9 to a value and to a name and type, so the three methods must be edited together.
 * RULE holds rule text for display only and is not among the serialized properties. toString and
 * toShortString turn the record into HTML fragments that show the points negated.
 */
package aig.mssc.webservice.datos.precision;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoEnum;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

/**
 * Motivo de penalizacion generado por el Juez para un tirador
 */
public class DtoPreTiradorPenalizacion  implements KvmSerializable, Cloneable
{
    public int     CCDPENALIZACION = 0;         // Identificador de la penalizacion
    public int     CCDCOPRUTANDA   = 0;         // Tanda del tirador donde ocurrió
    public int     CCDCOPRU_FASE_SERIE   = 0;   // Serie donde ocurrió
    public Date    Fecha           = null;      // Fecha de la penalizacion
    public String  COBSERVACIONES;              // Descripcion del incidente
    public int     CCDRULE         = 0;         // Regla generada
    public int     CDONDEAPLICA    = 0;         // Tipo de amonestacion
    public float   puntos          = 0;         // Puntos asociados.
    /**
     * DtoPreTiradorPru counts and filters out penalties whose CFANULA is set, so a null value
     * marks the penalty as still in force.
     */
    public Date    CFANULA         = null;      // Fecha anulacion
    public String  GUID            = null;      // GUID del registro

    // Alias
    public String  RULE            = null;      // Texto de la regla


    /**
     * Fecha and CFANULA are mutable Date objects shared with the copy, so changing one through the
     * clone changes the original too.
     */
    @Override
	public Object clone() throws CloneNotSupportedException
    {
        // Retorna una copia (shallow copy) de este objeto
        return(DtoPreTiradorPenalizacion)super.clone();
    }

    public int getPropertyCount() 
    {
        return 10;
    }

    public Object getProperty(int propIndex) 
    {
		// Any index outside 0 to 9 yields null.
		switch (propIndex)
		{
		   case 0:return  this.CCDPENALIZACION;
           case 1:return  this.CCDCOPRUTANDA;		  
		   case 2:return  this.CCDCOPRU_FASE_SERIE;		  
		   case 3:return  this.Fecha; 

		   case 4:return  this.COBSERVACIONES; 
		   case 5:return  this.CCDRULE; 
		   case 6:return  this.CDONDEAPLICA; 
		   case 7:return  this.puntos; 
		   case 8:return  this.CFANULA;
		   case 9:return  this.GUID;

		   default: return  null;
		}        
    }

    public void setProperty(int propIndex, Object value) 
    {

    }

	public void getPropertyInfo(int propIndex, Hashtable hash, PropertyInfo info) 
	{
		// The index order here must match getProperty, since a mismatch would send a value under
		// another field's name. Indices outside 0 to 9 leave info untouched.
		switch (propIndex)
		{
		 // Campos Tabla
		 case 0:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDPENALIZACION";
		   break;		   
		 case 1:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRUTANDA";
		   break;
		 case 2:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRU_FASE_SERIE";
		   break;
		 case 3:
		      info.type  = Date.class; 
		      info.name = "Fecha";
		   break;
		 case 4:
		      info.type  = PropertyInfo.STRING_CLASS; 
		      info.name = "COBSERVACIONES";
		   break;
		 case 5:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDRULE";
		   break;
		 case 6:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CDONDEAPLICA";
		   break;
		 case 7:
		      info.type  = Float.class; 
		      info.name = "puntos";
		   break;
		 case 8:
		      info.type  = Date.class; 
		      info.name = "CFANULA";
		   break;
		 case 9:
		      info.type  = PropertyInfo.STRING_CLASS; 
		      info.name = "GUID";
		   break;
		}
	}		

	public String toString ()
    {
		// The rule line is added only when RULE is non-null and non-empty. The points are negated
		// before formatting, so puntos 1.5 is passed to MsscUtils.formatFloat as -1.5.
		return "<small><u><strong><font color='white'>"+MsscUtils.formatDate(this.Fecha, "dd/MM/yyyy HH:mm:ss")+"</u><strong><big> "+MsscUtils.formatFloat(-1*this.puntos, 2)+" pt. </big></strong>"+(this.RULE!=null&&this.RULE.length() >0? "<BR>"+this.RULE:"")+"</font></strong><BR>"+this.COBSERVACIONES+"</small><BR>";
    }
	
	public String toShortString()
    {
		// Unlike toString, this shows no rule or observations. It instead appends the description
		// found by looking up CDONDEAPLICA in DtoEnum.TE_TipoAmonestacion_Aplicacion.
		return "<small><u><strong><font color='red'>"+MsscUtils.formatDate(this.Fecha, "dd/MM/yyyy HH:mm:ss")+"</u></small><strong> "+MsscUtils.formatFloat(-1*this.puntos, 2)+" pt. </strong><small>"+DtoEnum.TE_TipoAmonestacion_Aplicacion.fromValue(this.CDONDEAPLICA).getDescription()+"</small>";
    }
}
