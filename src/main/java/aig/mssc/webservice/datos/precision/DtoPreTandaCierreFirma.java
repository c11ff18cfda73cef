/*
 * Carries the signature data for closing a tanda and exposes it to ksoap2 as six indexed
 * properties, whose order in getProperty and getPropertyInfo must match. Firma, _syncok and
 * _CCDINC have no index, so they are never serialized. setProperty does nothing, so the object is
 * only written out.
 */
package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class DtoPreTandaCierreFirma implements KvmSerializable {

    public int         	CCDCOPRUTANDA;
    public int         	CCDCOPRU;
    public int         	Cod_PrecInsPru;     
    public String      	Firma;
    public String      	CertificadoGUID 	= null;
    public String      	Certificado			= null;
	public boolean		OrigenOFFLINE;
	
	
	//local
	public boolean		_syncok	= false;
	public int			_CCDINC;

	@Override
	public Object getProperty(int arg0) {
		// Any index outside 0 to 5 returns null.
		Object res = null;
		switch (arg0) {			
		case 0: res = CCDCOPRU; break;
		case 1: res = CCDCOPRUTANDA; break;
		case 2: res = Cod_PrecInsPru; break;
		case 3: res = Certificado; break;
		case 4: res = CertificadoGUID; break;
		case 5: res = OrigenOFFLINE; break;
		}
		return res;
	}


	@Override
	public int getPropertyCount() {
		// This must match the six cases (0 to 5) handled in both switches.
		return 6;
	}


	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case  0: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU"; break;
		case  1: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRUTANDA"; break;
		case  2: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "Cod_PrecInsPru"; break;
		case  3: arg2.type = PropertyInfo.STRING_CLASS;		arg2.name = "Certificado"; break;
		case  4: arg2.type = PropertyInfo.STRING_CLASS;		arg2.name = "CertificadoGUID"; break;
		case  5: arg2.type = PropertyInfo.BOOLEAN_CLASS;		arg2.name = "OrigenOFFLINE"; break;
		}
	}


	@Override
	public void setProperty(int arg0, Object arg1) {
		// no utilizado
	}
	

}
