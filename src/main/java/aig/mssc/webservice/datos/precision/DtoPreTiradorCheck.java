package aig.mssc.webservice.datos.precision;

import c.c.a.g;
import c.c.a.j;

import java.util.Date;
import java.util.Hashtable;

/**
 * getProperty, getPropertyInfo and getPropertyCount must agree on indices 0-4.
 */
public class DtoPreTiradorCheck implements g {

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
		return 5;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, j arg2) {
		switch (arg0) {
		case 0: arg2.l = j.c;	arg2.h = "CCDPRECINS_PRU"; break;
		case 1: arg2.l = j.c;	arg2.h = "CCDCOPRU"; break;
		case 2: arg2.l = j.e;		arg2.h = "Presentado"; break;
		// Fecha is declared with Date.class instead of a j constant.
		case 3: arg2.l = Date.class;	arg2.h = "Fecha"; break;
		case 4: arg2.l = j.e;		arg2.h = "OrigenOFFLINE"; break;
		}
	}

	/**
	 * Incoming values are ignored.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
		// no utilizado
	}
	
	
}
