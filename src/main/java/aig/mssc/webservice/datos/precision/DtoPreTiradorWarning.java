/*
 * A judge's warning to a shooter, serialized by ksoap2 as seven properties whose indices 0 to 6
 * are shared by getPropertyCount, getProperty and getPropertyInfo. RULE holds rule text for
 * display only and is not sent. toString renders the date, rule and observations as an HTML
 * fragment, without the points a penalty carries.
 */
package aig.mssc.webservice.datos.precision;

import app.MsscUtils;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

/**
 * Aviso (warning) generado por el Juez para un tirador
 */
public class DtoPreTiradorWarning  implements KvmSerializable, Cloneable
{
   public int     CCDWARNING   = 0;      // Identificador del warning
   public int     CCDCOPRUTANDA= 0;      // Tanda asociada
   public Date    Fecha        = null;   // Fecha del warning
   public String  COBSERVACIONES;        // Descripcion motivo warning
   /**
    * A set value marks the warning as annulled; DtoPreTiradorPru.getWarningCount skips such
    * warnings.
    */
   public Date    CFANULA      = null;    // Fecha anulacion
   public int     CCDRULE      = 0;      // Regla generada
   public String  GUID         = null;   // GUID del registro


   // Alias
   public String  RULE = null;    //Alias del texto de RULE



   /**
    * The Date fields Fecha and CFANULA are shared with the copy, so mutating one through the clone
    * also changes the original.
    */
   public Object clone() throws CloneNotSupportedException
    {
        // Retorna una copia (shallow copy) de este objeto
        return(DtoPreTiradorWarning)super.clone();
    }

    public int getPropertyCount() 
    {
        return 7;
    }

    public Object getProperty(int propIndex) 
    {
		switch (propIndex)
		{
		   case 0:return  this.CCDWARNING;
                   case 1:return  this.CCDCOPRUTANDA;		  
		   case 2:return  this.Fecha; 
		   case 3:return  this.COBSERVACIONES;
		   case 4:return  this.CCDRULE;
		   case 5:return  this.CFANULA;

		   case 6:return  this.GUID;
		   // Indices outside 0 to 6 yield null.
		   default: return  null;
		}        
    }

    public void setProperty(int propIndex, Object value) 
    {

    }

	public void getPropertyInfo(int propIndex, Hashtable hash, PropertyInfo info) 
	{
		// Indices must match getProperty; indices outside 0 to 6 leave info untouched.
		switch (propIndex)
		{
		 // Campos Tabla
		 case 0:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDWARNING";
		   break;		   
		 case 1:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRUTANDA";
		   break;
		 case 2:
		      info.type  = Date.class; 
		      info.name = "Fecha";
		   break;
		 case 3:
		      info.type  = PropertyInfo.STRING_CLASS; 
		      info.name = "COBSERVACIONES";
		   break;
		 case 4:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDRULE";
		   break;
		 case 5:
		      info.type  = Date.class; 
		      info.name = "CFANULA";
		   break;
		 case 6:
		      info.type  = PropertyInfo.STRING_CLASS; 
		      info.name = "GUID";
		   break;
		}

	}
	public String toString ()
    {
		// The rule line appears only when RULE is non-null and non-empty. A null COBSERVACIONES is
		// appended as the text null by string concatenation.
		return "<small><u><strong><font color='white'>"+MsscUtils.formatDate(this.Fecha, "dd/MM/yyyy HH:mm:ss")+"</u>"+" "+(this.RULE!=null&&this.RULE.length() >0? "<BR>"+this.RULE:"")+"</font></strong><BR>"+this.COBSERVACIONES+"</small><BR>";
    }
}
