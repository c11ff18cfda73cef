package aig.mssc.webservice.datos.precision;

import c.c.a.g;
import c.c.a.j;

import java.util.Date;
import java.util.Hashtable;

/**
 * Signature entry sent with a prueba close. Indexes 0 to 4 must stay aligned between getProperty
 * and getPropertyInfo.
 */
public class DtoPreFirma implements g {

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
        // CCDINC has no index, so it never appears among the indexed properties.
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
                return CCDCERTIFICADO;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of indexed cases. Adding a field means updating all three methods.
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, j info) {
        switch (index) {
            case 0:
                info.l = j.b;
                info.h = "Nombre";
                break;
            case 1:
                info.l = j.b;
                info.h = "Firma";
                break;
            case 2:
                info.l = j.b;
                info.h = "GUID";
                break;
            case 3:
                info.l = Date.class;
                info.h = "CFANULA";
                break;
            case 4:
                info.l = j.c;
                info.h = "CCDCERTIFICADO";
                break;

        }

    }


}
