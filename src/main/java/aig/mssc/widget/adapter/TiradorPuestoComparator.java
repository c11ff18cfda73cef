/*
 * Orders DtoTirador values by ascending Puesto for TiradorAdapter2's row order; equal positions
 * compare as 0.
 */
package aig.mssc.widget.adapter;

import com.zalviro.interfaces.skeet.DtoTirador;

import java.util.Comparator;

class TiradorPuestoComparator implements Comparator {
	
	final private TiradorAdapter2 adapter;

	TiradorPuestoComparator(TiradorAdapter2 adapter_) {
		
		adapter = adapter_;
	}
	
	public int compare(Object obj1, Object obj2) {
		
		return comparePuesto((DtoTirador)obj1, (DtoTirador)obj2);
	}

	public int comparePuesto(DtoTirador t1, DtoTirador t2) {
		
		return t1.Puesto > t2.Puesto ? 1 : t1.Puesto < t2.Puesto ? -1 : 0;
	}
}
