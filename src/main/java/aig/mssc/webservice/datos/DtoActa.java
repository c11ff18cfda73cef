/*
 * Exposes a closed acta to ksoap2 as a two-property SOAP object: the signature list and the
 * offline-origin flag, with the other fields left out of the serialized form. ksoap2 reads
 * getPropertyCount, then calls getPropertyInfo and getProperty for each index, so both switches
 * must keep the same index order.
 */
package aig.mssc.webservice.datos;

import aig.mssc.webservice.datos.precision.DtoPreFirma;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;

public class DtoActa implements KvmSerializable {

	public boolean _syncok;
	
	public Date FCierre;
	
	public boolean OrigenOFFLINE;

	public DtoPreFirma[] firmas;

	@Override
	public Object getProperty(int index) {
		Object result = null;
		switch(index)
		{
		case 0:
			// With no signatures the property is null rather than an empty SoapObject.
			if (firmas != null && firmas.length>0) {
				SoapObject array = new SoapObject("", "firmas");
				for (int k=0;k<firmas.length;k++) {
					array.addProperty("regpre_prueba_cerrar_firma", firmas[k]);
				}
				result = array;
			}
			break;
		case 1:
			result = OrigenOFFLINE;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo p) {
		switch(i)
		{
		case 0:
			p.type = "firmas[]";
			p.name = "firmas";
			break;
		case 1:
			p.type = PropertyInfo.BOOLEAN_CLASS;
			p.name = "OrigenOFFLINE";
			break;
		}
	}

	public String getInnerText() {
		return null;
	}

	public void setInnerText(String s) {
	}

	/**
	 * Incoming values are ignored, so reading a response does not fill these fields.
	 */
	@Override
	public void setProperty(int index, Object arg1) {
		switch(index)
		{
		case 0:
			break;
		case 1:
			break;
		}
	}

}
