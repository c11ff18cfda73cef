/*
 * Orders precision keys by descending Value, so a key worth 10 sorts before one worth 5; equal
 * values compare as 0 and keep their order under a stable sort.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.precision.DtoPreKey;

import java.util.Comparator;

class KeyValueComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
	return compareKeys((DtoPreKey) o1, (DtoPreKey) o2);
    }

    public int compareKeys(DtoPreKey k1, DtoPreKey k2) {
    	if (k1.Value < k2.Value) {
    		return 1;
    	} else if (k1.Value > k2.Value) {
    		return -1;
    	}
    	return 0;	
    }
}
