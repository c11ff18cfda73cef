package aig.mssc.webservice.datos.precision;

import c.c.a.g;
import c.c.a.j;
import c.c.a.k;

import java.util.Date;
import java.util.Hashtable;

/**
 * Close request for a prueba. Indexes 0 to 4 in getProperty and getPropertyInfo must match, and
 * _syncok has no index so it is never among them.
 */
public class DtoPrePruebaCerrar implements g {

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
                    k result = new k("", "firmas");
                    for (int j = 0; j < firmas.length; j++) {
                        // Every signature goes under the same element name, in array order.
                        result.b("regpre_prueba_cerrar_firma", firmas[j]);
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
    public void getPropertyInfo(int index, Hashtable properties, j info) {
        switch (index) {
            case 0:
                info.l = j.c;
                info.h = "CCDCOPRU";
                break;
            case 1:
                info.l = j.c;
                info.h = "TipoTanda";
                break;
            case 2:
                info.l = "firmas[]";
                info.h = "firmas";
                break;
            case 3:
                info.l = j.e;
                info.h = "OrigenOFFLINE";
                break;
            case 4:
                info.l = Date.class;
                info.h = "FCierre";
                break;

        }
    }

}
