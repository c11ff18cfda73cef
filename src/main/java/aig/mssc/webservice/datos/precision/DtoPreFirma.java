/*
 * Carries one signature record for a ksoap2 SOAP request. The serializer gets the property count
 * from getPropertyCount, then reads each index's value from getProperty and its wire name and type
 * from getPropertyInfo, so both switches must keep the same index order.
 */
package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

public class DtoPreFirma implements KvmSerializable {

    public String Nombre;
    public String Firma;
    public String GUID;
    public int CCDINC;
    public Date CFANULA;
    public int CCDCERTIFICADO;

    @Override
    public void setProperty(int i, Object data) {

    }


    @Override
    public Object getProperty(int i) {
        // Indexes 0 to 4 map to Nombre, Firma, GUID, CFANULA and CCDCERTIFICADO, and an index
        // outside that range returns null; CCDINC has no index, so it is never sent.
        switch (i) {
            case 0:
                return Nombre;
            case 1:
                return Firma;
            case 2:
                return GUID;
            case 3:
                return CFANULA;
            case 4:
                // The int is boxed to an Integer, which matches the INTEGER_CLASS declared for
                // index 4.
                return CCDCERTIFICADO;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The names set here are the element names on the wire; an index outside 0 to 4 leaves
        // info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Nombre";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Firma";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GUID";
                break;
            case 3:
                info.type = Date.class;
                info.name = "CFANULA";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CCDCERTIFICADO";
                break;

        }

    }


}
