/*
 * Records whether an enrolled shooter has presented, with a date and an offline-origin flag. These
 * five fields are exposed to ksoap2 in the same index order in getProperty and getPropertyInfo.
 * setProperty does nothing.
 */
package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

public class DtoPreTiradorCheck implements KvmSerializable {

	public int       	CCDPRECINS_PRU;
    public int       	CCDCOPRU;
    public boolean   	Presentado;
    public Date      	Fecha;
	public boolean		OrigenOFFLINE;
	
	@Override
	public Object getProperty(int arg0) {
		Object res = null;
		switch (arg0) {			
		case 0: res = CCDPRECINS_PRU; break;
		case 1: res = CCDCOPRU; break;
		case 2: res = Presentado; break;
		case 3: res = Fecha; break;
		case 4: res = OrigenOFFLINE; break;
		}
		return res;
	}

	@Override
	public int getPropertyCount() {
		// This must match the five cases (0 to 4) in both switches. Higher indices return null.
		return 5;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case 0: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDPRECINS_PRU"; break;
		case 1: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU"; break;
		case 2: arg2.type = PropertyInfo.BOOLEAN_CLASS;		arg2.name = "Presentado"; break;
		// Fecha is declared with Date.class instead of a PropertyInfo constant.
		case 3: arg2.type = Date.class;	arg2.name = "Fecha"; break;
		case 4: arg2.type = PropertyInfo.BOOLEAN_CLASS;		arg2.name = "OrigenOFFLINE"; break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// no utilizado
	}
	
	
}
