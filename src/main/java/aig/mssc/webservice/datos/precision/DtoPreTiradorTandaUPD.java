/*
 * A request to move a shooter from one tanda to another. It names the current tanda, group and
 * type, and the destination tanda, galeria, section and position. It is sent through ksoap2 as ten
 * properties in field order, with getPropertyCount, getProperty and getPropertyInfo sharing
 * indices 0 to 9; _syncok is held locally and is not sent. DtoPreTiradorTanda's move constructor
 * copies these values into a pending tanda.
 */
package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

/**
 * Modificar una tanda de un tirador en una prueba
 */
public class DtoPreTiradorTandaUPD implements KvmSerializable
{
   public int     CCDCOPRU = 0;     // Tirador   
   public int     CCDPRECINS_PRU = 0;// Prueba donde
   public int     CCDGRUPO = 0;     // Aplica la tanda en...
   public int     CTIPO = 0;        // Tipo de aplicacion
   public int     CCDCOPRUTANDA = 0;// Tanda previa
   public int     CCDCOPRUTANDA_destino = 0;  // Nueva Tanda a aplicar
   public int     CCDCOPRUGALERIA_destino = 0;// Aplicar tambien nueva Galeria...
   public int     CCDPRUGALERIASECCION_destino = 0;//Aplicar tambien esta seccion
   /**
    * Destination position, copied into DtoPreTiradorTanda.Puesto by its move constructor.
    */
   public int     CPUESTO_destino = 0;

   // Registro originado sin conexion
   public boolean OrigenOFFLINE = false;
   /**
    * Not among the serialized properties, so it stays on the device.
    */
   public boolean   _syncok = false;

  
 
    public void setProperty(int propIndex, Object value) 
    {
    	
    }

	public void getPropertyInfo(int propIndex, Hashtable hash, PropertyInfo info) 
	{
		// Each index must carry the same field as in getProperty; indices outside 0 to 9 leave
		// info untouched.
		switch (propIndex)
		{
		 case 0:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRU";
		   break;
		 case 1:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDPRECINS_PRU";
		   break;
		 case 2:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDGRUPO";
		   break;
		 case 3:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CTIPO";
		   break;
		 case 4:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRUTANDA";
		   break;
		   
		  case 5:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRUTANDA_destino";
		   break;		   
		case 6:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRUGALERIA_destino";
		   break;		   

 		case 7:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDPRUGALERIASECCION_destino";
		   break;		   


 		case 8:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CPUESTO_destino";
		   break;		   
         case 9:
		      info.type  = PropertyInfo.BOOLEAN_CLASS; 
		      info.name = "OrigenOFFLINE";
		   break;
		   
		}
	}

    public int getPropertyCount() 
    {
        // Must equal the number of indices handled by getProperty and getPropertyInfo.
        return 10;
    }


    public Object getProperty(int propIndex) 
    {
        switch(propIndex)
        {
         case 0: return this.CCDCOPRU;
         case 1: return this.CCDPRECINS_PRU;
         case 2: return this.CCDGRUPO;
         case 3: return this.CTIPO;
         case 4: return this.CCDCOPRUTANDA;

         case 5: return this.CCDCOPRUTANDA_destino;
         case 6: return this.CCDCOPRUGALERIA_destino;
         case 7: return this.CCDPRUGALERIASECCION_destino;
         case 8: return this.CPUESTO_destino;

         case 9: return this.OrigenOFFLINE;

         // Indices outside 0 to 9 yield null.
         default: return null;
       }
     }
}
