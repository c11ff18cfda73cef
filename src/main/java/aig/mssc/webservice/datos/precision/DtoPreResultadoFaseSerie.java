package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class DtoPreResultadoFaseSerie  implements KvmSerializable{	
	

	public int CCDCOPRU_FA_SERIE;
	public boolean HayInterrupcion;
	public String diana;
	public int CTIPO_INTER;
	public int CTIPO_RESOL_INTER;	
	public DtoPreResultadoFaseSerieDis[] disparos;
	
	
	//Disparos puntuados
	public int TotalDisparosPuntuados(){
	 // Null entries are skipped.
	 int disparosPuntuados = 0;
	 	if (disparos != null){
	 		for (DtoPreResultadoFaseSerieDis dis: disparos ){
	 			if (dis!= null && dis.Puntuado)
	 				disparosPuntuados++;
	 		}
	 	}
	 	return disparosPuntuados;
	}
	
	public int TotalDisparos(){
		return disparos != null ? disparos.length : 0;
	}
	
	public DtoPreResultadoFaseSerieDis getDisparoByNum(int disNum){
	 	if (disparos != null){
	 		for (DtoPreResultadoFaseSerieDis dis: disparos ){
	 			if (dis.CNDISPARO == disNum)
	 				return dis;
	 		}
	 	}
	 	return null;
	}
	
	
	/**
	 * The compound add truncates after each shot, so 9.5 plus 9.5 gives 9 and then 18.
	 */
	public int getPuntos() {
		int puntos = 0;
		if (this.disparos != null) {
			for (DtoPreResultadoFaseSerieDis disparo : this.disparos) {
				puntos += disparo.Puntos;
			}
		}
		return puntos;
	}
	
	/**
	 * Counts shots whose Puntos is exactly 0, whether scored or not.
	 */
	public int getDisparosBlanco() {
		int puntos = 0;
		if (this.disparos != null) {
			for (DtoPreResultadoFaseSerieDis disparo : this.disparos) {
				if (disparo.Puntos == 0)
					puntos += 1;
			}
		}
		return puntos;
	}
				

	@Override
	public java.lang.Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0: return Integer.valueOf(CCDCOPRU_FA_SERIE);
		case 1: return diana;
		case 2: return Boolean.valueOf(HayInterrupcion);
		case 3: return Integer.valueOf(CTIPO_INTER);
		case 4: return Integer.valueOf(CTIPO_RESOL_INTER);
		// Only non-null scored shots are sent, each named "regpre_resultado_disparo". If none are
		// scored, the object is empty. A null or empty array sends null.
		case 5:
			{
			if (disparos != null && disparos.length > 0){
				SoapObject arrDisparos = new SoapObject("", "disparos");
				for (DtoPreResultadoFaseSerieDis dis : disparos) {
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
		return 6;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable table, PropertyInfo propertyInfo) {
		switch (propertyIndex) {
		case 0: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CCDCOPRU_FA_SERIE"; break;
		case 1: propertyInfo.type = PropertyInfo.STRING_CLASS; propertyInfo.name = "diana"; break;
		case 2: propertyInfo.type = PropertyInfo.BOOLEAN_CLASS; propertyInfo.name = "HayInterupcion"; break;
		case 3: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CTIPO_INTER"; break;
		case 4: propertyInfo.type = PropertyInfo.INTEGER_CLASS; propertyInfo.name = "CTIPO_RESOL_INTER"; break;
		case 5: propertyInfo.type = "disparos[]"; propertyInfo.name = "disparos"; break;
		}
	}

	/**
	 * Incoming values are discarded.
	 */
	@Override
	public void setProperty(int index, java.lang.Object value) {
		
	}  	
}
