/*
 * Holds a competitor's result as phases that contain series, which in turn contain shots, and
 * answers counts and sums over them. Series and shots implement ksoap2's KvmSerializable with six
 * indexed properties each, so they can be written into SOAP requests; a series sends only its
 * scored, non-null shots. Shots also convert to DtoSkeetScored.Disparo, clone themselves and rank
 * by scored state, points and the top_interior flag.
 */
package aig.mssc.webservice.datos.precision;

import java.io.Serializable;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import java.util.Hashtable;
import com.zalviro.interfaces.webservice.skeet.DtoSkeetScored;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class DtoPreResultado  implements Serializable {

	private static final long serialVersionUID = -8085387091731551505L;

	public int CCDRESULTADO;
	public int CCDCOPRUTANDA;
	public int CCDPRECINS_PRU;
	public DtoPreResultado.fase[] fases;
	
	
	/**
	 * Despite its name, this sums scored shots rather than series across every phase, skipping
	 * series flagged HayInterrupcion and any null series arrays.
	 */
	public int getSeriesPuntuadas() {
		int seriesPuntuadas = 0;
		if (this.fases != null) {
			for (DtoPreResultado.fase fase : this.fases) {
				if (fase.series != null) {
					for (DtoPreResultado.fase.serie serieres : fase.series) {
						if (!serieres.HayInterrupcion)
							seriesPuntuadas = seriesPuntuadas + serieres.TotalDisparosPuntuados();
					}
				}
			}
		}				
		return seriesPuntuadas;
	}
	
	
	/**
	 * Returns the first series, in phase then series order, whose id matches and whose CTIPO_INTER
	 * fits tipoInter. A tipoInter of 0 or below accepts CTIPO_INTER 0, and any value also accepts
	 * an exact match, so 2 finds only type 2. Returns null when nothing matches.
	 */
	public DtoPreResultado.fase.serie getSeriebyCCD(int serieCCD, int tipoInter) {
		if (fases != null){
			for (DtoPreResultado.fase fase : fases){
				if (fase.series != null){
					for (DtoPreResultado.fase.serie serie : fase.series){
						if (serie.CCDCOPRU_FA_SERIE == serieCCD)
							if ((tipoInter <= 0 && serie.CTIPO_INTER == 0) || (serie.CTIPO_INTER == tipoInter))
								return serie;
					}
				}
			}
		}
		return null;
	}

	public static class fase {
		public int CCDCOPRU_FASE;
		public DtoPreResultado.fase.serie[] series;

		public static class serie  implements KvmSerializable{	
			

			public int CCDCOPRU_FA_SERIE;
			public boolean HayInterrupcion;
			public String diana;
			public int CTIPO_INTER;
			public int CTIPO_RESOL_INTER;	
			public DtoPreResultado.fase.serie.dis[] disparos;
			
			
			//Disparos puntuados
			public int TotalDisparosPuntuados(){
			 // Counts non-null shots whose Puntuado flag is set; unscored shots count toward
			 // TotalDisparos only.
			 int disparosPuntuados = 0;
			 	if (disparos != null){
			 		for (DtoPreResultado.fase.serie.dis dis: disparos ){
			 			if (dis!= null && dis.Puntuado)
			 				disparosPuntuados++;
			 		}
			 	}
			 	return disparosPuntuados;
			}
			
			public int TotalDisparos(){
				// Uses the array length, so null and unscored entries are included.
				return disparos != null ? disparos.length : 0;
			}
			
			/**
			 * Returns the first shot with that number, or null if there is none.
			 */
			public DtoPreResultado.fase.serie.dis getDisparoByNum(int disNum){
			 	if (disparos != null){
			 		for (DtoPreResultado.fase.serie.dis dis: disparos ){
			 			if (dis.CNDISPARO == disNum)
			 				return dis;
			 		}
			 	}
			 	return null;
			}
			
			
			public int getPuntos() {
				// Adds every shot's points, scored or not. int += float truncates after each step,
				// so 10.5 then 9.7 gives 10 and then 19.
				int puntos = 0;
				if (this.disparos != null) {
					for (DtoPreResultado.fase.serie.dis disparo : this.disparos) {
						puntos += disparo.Puntos;
					}
				}
				return puntos;
			}
			
			public int getDisparosBlanco() {
				int puntos = 0;
				if (this.disparos != null) {
					for (DtoPreResultado.fase.serie.dis disparo : this.disparos) {
						// Counts shots whose points are exactly zero, whatever their Puntuado
						// flag.
						if (disparo.Puntos == 0)
							puntos += 1;
					}
				}
				return puntos;
			}
						

			@Override
			public java.lang.Object getProperty(int propertyIndex) {
				// Indexes must line up with getPropertyInfo, which names each slot in the SOAP
				// payload.
				switch (propertyIndex) {
				case 0: return Integer.valueOf(CCDCOPRU_FA_SERIE);
				case 1: return diana;
				case 2: return Boolean.valueOf(HayInterrupcion);
				case 3: return Integer.valueOf(CTIPO_INTER);
				case 4: return Integer.valueOf(CTIPO_RESOL_INTER);
				case 5:
					{
					// Index 5 becomes a nested "disparos" element holding only non-null scored
					// shots, each named "regpre_resultado_disparo"; a null or empty array sends
					// null.
					if (disparos != null && disparos.length > 0){
						SoapObject arrDisparos = new SoapObject("", "disparos");
						for (DtoPreResultado.fase.serie.dis dis : disparos) {
							if (dis != null && dis.Puntuado){
								arrDisparos.addProperty("regpre_resultado_disparo", dis);
							}
						}
						return arrDisparos;
					}else{
						return null;
					}
				}
				}
				return null;
			}
			
			@Override
			public int getPropertyCount() {
				// Six slots, indexes 0 to 5, shared by getProperty and getPropertyInfo.
				return 6;
			}

			@Override
			public void getPropertyInfo(int propertyIndex, Hashtable table, PropertyInfo propertyInfo) {
				switch (propertyIndex) {
				case 0: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CCDCOPRU_FA_SERIE"; break;
				case 1: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "diana"; break;
				// The SOAP name is spelled "HayInterupcion", unlike the field, and changing it
				// changes the payload.
				case 2: propertyInfo.type = PropertyInfo.BOOLEAN_CLASS; propertyInfo.name = "HayInterupcion"; break;
				case 3: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CTIPO_INTER"; break;
				case 4: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CTIPO_RESOL_INTER"; break;
				case 5: propertyInfo.type = "disparos[]"; propertyInfo.name = "disparos"; break;
				}
			}

			@Override
			public void setProperty(int index, java.lang.Object value) {
				
			}  	

			public static class dis implements KvmSerializable, Cloneable, Comparable<DtoPreResultado.fase.serie.dis>{

				public int    CNDISPARO;
				public float   Puntos;
				public Date    Fecha;
				public boolean top_interior;
				public boolean Puntuado;
				public int     tipo_cero;
				
					
				@Override
				public DtoPreResultado.fase.serie.dis clone() {
					try {
						// Object.clone makes a shallow copy, so the Fecha Date is shared with the
						// original.
						return (DtoPreResultado.fase.serie.dis)super.clone();
					} catch (CloneNotSupportedException e) {
						throw new RuntimeException(e); //can't occur
					}
				}
				
				public DtoSkeetScored.Disparo getDisparo() {
					DtoSkeetScored.Disparo disparo = new DtoSkeetScored.Disparo();	
					disparo.fecha  = Fecha;
					disparo.NDisparo  = CNDISPARO;
					// The float points are cut toward zero, so 9.7 becomes 9.
					disparo.puntos  = (int)Puntos;
					return disparo;		
				}
				

				@Override
				public java.lang.Object getProperty(int propertyIndex) {
					switch (propertyIndex) {
					// Property order matches getPropertyInfo below; reordering one requires
					// reordering the other.
					case 0: return Integer.valueOf(CNDISPARO);
					case 1: return Fecha;
					case 2: return Boolean.valueOf(top_interior);
					case 3: return Boolean.valueOf(Puntuado);
					case 4: return Integer.valueOf(tipo_cero);
					case 5: return Float.valueOf(Puntos);
					
					}
					return null;
				}

				@Override
				public int getPropertyCount() {
					return 6;
				}

				@Override
				public void getPropertyInfo(int propertyIndex, Hashtable table, PropertyInfo propertyInfo) {
					switch (propertyIndex) {
					case 0: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CNDISPARO"; break;
					case 1: propertyInfo.type = Date.class; propertyInfo.name = "Fecha"; break;
					case 2: propertyInfo.type = PropertyInfo.BOOLEAN_CLASS; propertyInfo.name = "top_interior"; break;
					case 3: propertyInfo.type = PropertyInfo.BOOLEAN_CLASS; propertyInfo.name = "Puntuado"; break;
					case 4: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "tipo_cero"; break;
					case 5: propertyInfo.type = Float.class; propertyInfo.name = "Puntos"; break;
					
					}
				}

				@Override
				public void setProperty(int index, java.lang.Object value) {
					
				}  	
				
				//Orden descendente: devuelve 1 si other vale más que este disparo
				@Override
				public int compareTo(DtoPreResultado.fase.serie.dis other) {
					// Ranks scored shots first, then higher points, then top_interior set. A
					// negative result means this shot comes first, so scored 10.0 against scored
					// 9.5 returns -1, and equal shots return 0.
					int devVal = -1;
					
					if (this.Puntuado && !other.Puntuado) 
						return devVal;
					else if (!this.Puntuado && other.Puntuado) 
						devVal = 1;
					else 
						if (this.Puntos < other.Puntos)
							devVal = 1;	
						else if (this.Puntos > other.Puntos)
							devVal = -1;
						else if (this.top_interior && !other.top_interior)
							devVal = -1;
						else if (!this.top_interior && other.top_interior)
							devVal = 1;
						else
							devVal = 0;
					
					return devVal;
				}
				
				
				public int compareSinPuntuadosTo(DtoPreResultado.fase.serie.dis other) {
					// Uses the same ranking as compareTo except that unscored shots come first, so
					// an unscored shot against a scored one returns -1.
					int devVal = -1;
					
					if (this.Puntuado && !other.Puntuado) 
						devVal = 1;
					else if (!this.Puntuado && other.Puntuado) 
						return devVal;
					else 
						if (this.Puntos < other.Puntos)
							devVal = 1;	
						else if (this.Puntos > other.Puntos)
							devVal = -1;
						else if (this.top_interior && !other.top_interior)
							devVal = -1;
						else if (!this.top_interior && other.top_interior)
							devVal = 1;
						else
							devVal = 0;
					
					return devVal;
				}
				
			    public static DtoPreResultado.fase.serie.dis[] get_disclone(DtoPreResultado.fase.serie.dis[] disparos){
			    	// Clones each shot into a HashSet. Because dis overrides neither equals nor
			    	// hashCode, every clone is kept, but the array follows the set's iteration
			    	// order rather than the input order. Null input returns null.
			    	if (disparos != null){
			    		Collection<DtoPreResultado.fase.serie.dis> setDis = new HashSet<DtoPreResultado.fase.serie.dis>(disparos.length);
			    		for (DtoPreResultado.fase.serie.dis dis :disparos) {
			    			setDis.add(dis.clone());
			    		}
			    		return setDis.toArray(new DtoPreResultado.fase.serie.dis[] {});
			    	}else{
			    		return null;			
					}
			    } 

				
			}
		}
	}
}
