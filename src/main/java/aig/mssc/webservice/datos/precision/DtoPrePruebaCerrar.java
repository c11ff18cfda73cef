package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;

/**
 * Close request for a prueba. Indexes 0 to 4 in getProperty and getPropertyInfo must match, and
 * _syncok has no index so it is never among them.
 */
public class DtoPrePruebaCerrar implements KvmSerializable {

    public boolean _syncok;

    public int CCDCOPRU;
    public boolean OrigenOFFLINE;
    public DtoPreFirma[] firmas;
    public int TipoTanda;
    public Date FCierre;

    @Override
    public void setProperty(int i, Object data) {

    }

    @Override
    public Object getProperty(int i) {

        switch (i) {
            case 0:
                return CCDCOPRU;
            case 1:
                return TipoTanda;
            case 2:
                // Null or empty firmas give null instead of an empty collection.
                if (firmas != null && firmas.length > 0) {
                    SoapObject result = new SoapObject("", "firmas");
                    for (int j = 0; j < firmas.length; j++) {
                        // Every signature goes under the same element name, in array order.
                        result.addProperty("regpre_prueba_cerrar_firma", firmas[j]);
                    }
                    return result;
                }
                return null;
            case 3:
                return OrigenOFFLINE;
            case 4:
                return FCierre;
        }
        return null;

    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CCDCOPRU";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "TipoTanda";
                break;
            case 2:
                info.type = "firmas[]";
                info.name = "firmas";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "OrigenOFFLINE";
                break;
            case 4:
                info.type = Date.class;
                info.name = "FCierre";
                break;

        }
    }

}
