package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.zalviro.interfaces.webservice.skeet.DtoSkeetScored;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * A shot sent through ksoap as six properties. The indexes in getProperty and getPropertyInfo must
 * stay in step.
 */
public class DtoPreResultadoFaseSerieDis implements KvmSerializable, Cloneable, Comparable<DtoPreResultadoFaseSerieDis>{

	public int    CNDISPARO;
	public float   Puntos;
	public Date    Fecha;
	public boolean top_interior;
	public boolean Puntuado;
	public int     tipo_cero;
	
		
	@Override
	public DtoPreResultadoFaseSerieDis clone() {
		try {
			return (DtoPreResultadoFaseSerieDis)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); //can't occur
		}
	}
	
	public DtoSkeetScored.Disparo getDisparo() {
		DtoSkeetScored.Disparo disparo = new DtoSkeetScored.Disparo();	
		disparo.fecha  = Fecha;
		disparo.NDisparo  = CNDISPARO;
		// Puntos is truncated, so 9.7 becomes 9.
		disparo.puntos  = (int)Puntos;
		return disparo;		
	}
	

	@Override
	public java.lang.Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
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

	/**
	 * Incoming values are discarded, so no field is filled from a response.
	 */
	@Override
	public void setProperty(int index, java.lang.Object value) {
		
	}  	
	
	//Orden descendente: devuelve 1 si other vale más que este disparo
	@Override
	public int compareTo(DtoPreResultadoFaseSerieDis other) {
		int devVal = -1;
		
		// Scored shots come first, then higher Puntos, then top_interior. Shots equal on all three
		// return 0.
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
	
	
	public int compareSinPuntuadosTo(DtoPreResultadoFaseSerieDis other) {
		int devVal = -1;
		
		// Same ordering, but unscored shots come first.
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
	
    /**
     * Returns clones in HashSet iteration order, which need not match the input order. A null
     * array gives null, and a null element throws NullPointerException.
     */
    public static DtoPreResultadoFaseSerieDis[] get_disclone(DtoPreResultadoFaseSerieDis[] disparos){
    	if (disparos != null){
    		Collection<DtoPreResultadoFaseSerieDis> setDis = new HashSet<DtoPreResultadoFaseSerieDis>(disparos.length);
    		for (DtoPreResultadoFaseSerieDis dis :disparos) {
    			setDis.add(dis.clone());
    		}
    		return setDis.toArray(new DtoPreResultadoFaseSerieDis[] {});
    	}else{
    		return null;			
		}
    } 

	
}
