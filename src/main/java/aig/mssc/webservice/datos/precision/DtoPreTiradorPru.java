/*
 * A shooter's entry in a competition, holding the tandas, warnings, penalties, log and weapons
 * attached to it. The counting and filtering helpers skip null entries and any warning or penalty
 * whose CFANULA is set. The *_toString helpers build HTML and read the current competition and
 * language from App.getValidState. For ksoap2 it exposes thirteen properties whose index order
 * differs from the field order, with warnings and penalties wrapped in SoapObject containers.
 * Tandas, log, Equipo_Armas, Puntuado, _syncok, CategoriaDeportiva and NTirador are not sent.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.AppState;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoTiradorLog;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Tirador inscrito en una prueba
 */
public class DtoPreTiradorPru implements KvmSerializable
{
   public int     CCDCOPRU = 0;      // Identificador del registro
   public int     CCDPRECINS_PRU = 0;// Inscripcion que genera este registro
   public int     CCDCOPRUTANDA  = 0;// Tanda principal de participacion

   public boolean Abandona       = false;
   public boolean Descalificado  = false;
   public boolean Presentado     = false;
   public boolean Puntuado       = false; // Info Puntuado para este tirador

   public String  ObservacionesGenerales; // Observaciones generales indicadas en proceso de Inscripcion
   
   public int     CCDRULE        = 0;      // RULE ASIGNADA AL TIRADOR
   
   public Date    CFOUT          = null;



   public boolean   _syncok = false;

   // Registro originado sin conexion
   public boolean OrigenOFFLINE = false;
  
   
   // Equipo (de la prueba)
   public String[]  Equipo_Armas;

   // Tandas
   public DtoPreTiradorTanda[]     Tandas;

   // Warning
   public DtoPreTiradorWarning[] warning;

   // Penalizaciones
   public DtoPreTiradorPenalizacion[] penalizaciones;

   // Log
   public DtoTiradorLog[] log;

   //Puntos shoot_off only_save
   public float Shoot_off_only_save;
   
   // Categoria deportiva del tirador
   public String CategoriaDeportiva;

   public String NTirador;
   
   
   // Obtiene la cuenta de Warning de ese tirador
   public int getWarningCount()
   {
     // Annulled warnings do not count: three warnings of which one has CFANULA set give 2, and a
     // null or empty array gives 0.
     int result = 0;
     if (this.warning!=null && this.warning.length > 0)
     {
    	 // Contamos solo los validos
    	 for (DtoPreTiradorWarning w : this.warning)
    	 {
    		if (w!=null && w.CFANULA==null) result++;
    	 }
     }
     return result;
   }

   public int getPenalizacionesCount()
   {
     // Counts valid penalties across every series and tanda; getPenalizaciones narrows the same
     // filter to a single series.
     int result = 0;
     if (this.penalizaciones!=null && this.penalizaciones.length > 0)
     {
    	 // Contamos solo los validos
    	 for (DtoPreTiradorPenalizacion p : this.penalizaciones)
    	 {
     		if (p!=null && p.CFANULA==null) result++;
    	 }
     }
     return result;
   }
   
   //Obtiene las penalizaciones validas de la serie indicada
   public DtoPreTiradorPenalizacion[] getPenalizaciones(int CfaseSerie){
	   // Returns an empty array rather than null when nothing matches. For penalties in series 5,
	   // 5 (annulled) and 7, a call with 5 returns one element.
	   List<DtoPreTiradorPenalizacion> auxPenal = new ArrayList<DtoPreTiradorPenalizacion>();
	   if (this.penalizaciones!=null && this.penalizaciones.length > 0)
	     {
	    	 // Contamos solo los validos
	    	 for(DtoPreTiradorPenalizacion penal : this.penalizaciones){
	    		 if (penal!=null && penal.CFANULA==null && penal.CCDCOPRU_FASE_SERIE == CfaseSerie )
	    			 auxPenal.add(penal);		    		
	    	 }
	     }
	   return auxPenal.toArray(new DtoPreTiradorPenalizacion[0]);	   
   }


   // Obtiene la tanda de ese id de tanda
   public DtoPreTiradorTanda getTanda(int i_CCDCOPRUTANDA)
   {
    // Returns the first tanda with that id, or null when none matches or Tandas is null or empty.
    DtoPreTiradorTanda result = null;
    if (this.Tandas!=null && this.Tandas.length > 0)
    {
       for(DtoPreTiradorTanda t:this.Tandas)
       {
         if (t.CCDCOPRUTANDA==i_CCDCOPRUTANDA)
         {
          result = t;
          break;
         }
       }
    }
    return result;
   }

   public String log_toString()
   {
      // Each entry is prefixed with a space, so a non-empty result starts with one; no entries
      // give the empty string.
      String result = "";
      if (this.log!=null&&this.log.length > 0)
      {
         for(DtoTiradorLog l:this.log)
            result += " "+l.toString();
      }
      return result;
   }

   public String warnning_toString()
   {
    String result = "";
    if (this.warning!=null && this.warning.length > 0)
    {
       for(DtoPreTiradorWarning w:this.warning)
          result += " "+w.toString();
    }
    return result;
   }

   public String pena_toString()
   {
    // Unlike the counters, this includes annulled penalties, each rendered by
    // DtoPreTiradorPenalizacion.toString.
    String result = "";
    if (this.penalizaciones!=null && this.penalizaciones.length > 0)
    {
       for(DtoPreTiradorPenalizacion p:this.penalizaciones)
          result += " "+p.toString();
    }
    return result;
   }

   public String armas_toString()
   {
    // With no weapons the result is empty and even the header is omitted. Otherwise the underlined
    // header is followed by one line per weapon and a trailing line break.
    String result = "";
    if (this.Equipo_Armas!=null && this.Equipo_Armas.length > 0)
    {
        result = "";
        result += "<u>"+App.getStringById(R.string.adap_tiradores_armas)+"</u>";
     
       for(String s:this.Equipo_Armas)
         result += "<BR>"+s;

        result += "<BR>";
    }
    return result;
   }

   public String tandas_toString()
   {
	String result = "";
	AppState v_state = App.getValidState();

	// The header is written even when there are no tandas or no prueba is loaded. Its text depends
	// on whether the state is in precision mode.
	result = "<u>"+App.getStringById(v_state.precisionState.isPrecision() ? R.string.a_prec_tandas : R.string.a_prec_tandas_plato)+"</u>";

    if (this.Tandas!=null && this.Tandas.length > 0 && (v_state.precisionState.prueba!=null))
    {
     for(DtoPreTiradorTanda t : this.Tandas)
     {
       String galeria         = "";
       String galeriaSeccion  = "";
       String horario         = "";

       // Failed lookups leave the text empty instead of aborting, so a tanda whose galeria,
       // section or schedule is unknown still shows its position.
       DtoPrePruebaGaleria oG = v_state.precisionState.prueba.getGaleriabyCCD(t.CCDCOPRUGALERIA);
       if (oG!=null) galeria = oG.Descripcion;

        DtoPrePruebaGaleriaSeccion oS = null;
        // The section is only looked up in precision mode; otherwise galeriaSeccion stays empty
        // and only a space is printed for it.
        if (v_state.precisionState.isPrecision())
            oS = v_state.precisionState.prueba.getSeccionbyCCD(t.CCDPRUGALERIASECCION);
       if (oS!=null) galeriaSeccion = oS.Descripcion;

       DtoPreTanda tand = v_state.precisionState.prueba.getTandabyCCD(t.CCDCOPRUTANDA);
       // The schedule line comes first in each block and is emitted only when the tanda is found
       // in the prueba.
       if (tand!=null) horario = "<BR>"+tand.toShortString();

       result += horario;

       // Mostrar ahora la galeria y seccion
       result += "<BR><big>"+galeria.toUpperCase(v_state.language) + "</big>";
       // Upper-casing uses the state's language as the locale, so letters are converted by that
       // language's rules.
       result += " " + galeriaSeccion.toUpperCase(v_state.language);
       result += "<BR>"+App.getStringById(R.string.adap_pre_tiradores_puesto).toUpperCase(v_state.language) +" "+t.Puesto;
       result += "<BR>";
     }
    }
    return result;    
   }

    public void setProperty(int propIndex, Object value) 
    {
    	
    }

	public void getPropertyInfo(int propIndex, Hashtable hash, PropertyInfo info) 
	{
		// Index 0 is CCDPRECINS_PRU and 1 is CCDCOPRU, the reverse of the field order. getProperty
		// uses the same order, and both must stay aligned with the count of 13.
		switch (propIndex)
		{
		 case 0:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDPRECINS_PRU";
		   break;
		 case 1:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRU";
		   break;
		 case 2:
		      info.type  = PropertyInfo.BOOLEAN_CLASS; 
		      info.name = "Abandona";
		   break;
		 case 3:
		      info.type  = PropertyInfo.BOOLEAN_CLASS; 
		      info.name = "Descalificado";
		   break;
		 case 4:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDRULE";
		   break;
		 case 5:
		      info.type  = PropertyInfo.STRING_CLASS; 
		      info.name = "ObservacionesGenerales";
		  break;   
		 case 6:
		      info.type  = PropertyInfo.BOOLEAN_CLASS; 
		      info.name = "Presentado";
		   break;
		 case 7:
		      // The array properties are typed by name rather than by class, matching the warning
		      // and penalizaciones containers built in getProperty.
		      info.type  = "warning[]"; 
		      info.name = "warning";
		   break;
		 case 8:
		      info.type  = "penalizaciones[]"; 
		      info.name = "penalizaciones";
		   break;
		 case 9:
		      info.type  = PropertyInfo.INTEGER_CLASS; 
		      info.name = "CCDCOPRUTANDA";
		   break;
		 case 10:
		      info.type  = Date.class; 
		      info.name = "CFOUT";
		   break;
		 case 11:
		      info.type  = Float.class; 
		      info.name = "Shoot_off_only_save";
		   break;
		 case 12:
		      info.type  = PropertyInfo.BOOLEAN_CLASS; 
		      info.name = "OrigenOFFLINE";
		   break;
		}
	}

    public int getPropertyCount() 
    {
        // Must equal the number of cases handled in getProperty and getPropertyInfo, 0 to 12.
        return 13;
    }

   
    
    public Object getProperty(int propIndex) 
    {
        switch(propIndex)
        {
         case 0: return this.CCDPRECINS_PRU;
         case 1: return this.CCDCOPRU;
         case 2: return this.Abandona;
         case 3: return this.Descalificado;
         case 4: return this.CCDRULE;
         case 5: return this.ObservacionesGenerales;
         case 6: return this.Presentado;
         case 7:
      	  
      	  // Every element is added, including annulled warnings, each under the name
      	  // regprec_TiradorWarning and serialized through its own seven properties. With no
      	  // warnings the property value is null.
      	  if (this.warning!=null && this.warning.length > 0)
            { 
       		 	SoapObject hv = new SoapObject("","warning");
            	for(int i = 0;i<this.warning.length;i++)
            	{
            	    hv.addProperty("regprec_TiradorWarning", this.warning[i]);
            	}
            	return hv;    
            	
            } 
            else return null;

         case 8:
     	  
     	  // Same wrapping for penalties, each added as regprec_TiradorPenal and serialized through
     	  // its ten properties.
     	  if (this.penalizaciones!=null && this.penalizaciones.length > 0)
           { 
      		 	SoapObject hv = new SoapObject("","penalizaciones");
           	for(int i = 0;i<this.penalizaciones.length;i++)
           	{
           	    hv.addProperty("regprec_TiradorPenal", this.penalizaciones[i]);
           	}
           	return hv;    
           	
           } 
           else return null;
            
         case 9:  return this.CCDCOPRUTANDA;
         case 10: return this.CFOUT;
         case 11: return this.Shoot_off_only_save;
         case 12: return this.OrigenOFFLINE;
		 
        // Indices outside 0 to 12 yield null.
        default: return null;
       }
     }
}
