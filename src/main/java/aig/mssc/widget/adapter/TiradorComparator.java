/*
 * Orders shooters by their stored gallery name, then section name, both compared with
 * String.compareTo, then by post. The post order reads precisionState.ascending on each
 * comparison. It relies on the _last_ fields that TiradorAdapter.sortedTiradores fills, and a null
 * name throws.
 */
package aig.mssc.widget.adapter;

import app.AppState;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import java.util.Comparator;

class TiradorComparator implements Comparator{
    private final AppState session;

    TiradorComparator(final AppState session) {
        this.session = session;
    }

    @Override
    public int compare(final Object arg0, final Object arg1) {
        return this.compareTiradores((DtoPreTirador) arg0, (DtoPreTirador) arg1);
    }


    public int compareTiradores(final DtoPreTirador t1, final DtoPreTirador t2) {
        int order = 0;
        order = t1._last_GalleryName.compareTo(t2._last_GalleryName);
        if (order != 0)
            return order;
        order = t1._last_SeccionName.compareTo(t2._last_SeccionName);
        if (order != 0)
            return order;
        if (t1._last_Puesto > t2._last_Puesto) return (this.session.precisionState.ascending ? 1 : -1);
        if (t1._last_Puesto < t2._last_Puesto) return (this.session.precisionState.ascending ? -1 : 1);
        return 0;
    }


}
