package aig.mssc.widget.adapter;

import aig.mssc.webservice.datos.DtoTirador;

import java.util.Comparator;

/**
 * When comparing two shooters, the comparator puts first the shooters by their
 * initial order.
 * 
 * @see DtoTirador#OrdenInicial
 */
class InitialOrderComparator implements Comparator {

	/**
	 * Raw Comparator, so a non-DtoTirador element throws ClassCastException. Lower OrdenInicial
	 * sorts first, so 0 and negatives precede positives.
	 */
	@Override
	public int compare(Object a, Object b) {
		return compareByInitialOrder((DtoTirador) a, (DtoTirador) b);
	}

	
	/**
	 * Compara por OrdenInicial
	 * 
	 * @return The shooter with the lower initial order goes first
	 * @see DtoTirador#OrdenInicial
	 */
	public int compareByInitialOrder(DtoTirador a, DtoTirador b) {
		if (a.OrdenInicial > b.OrdenInicial) {
			return 1;
		}
		else if (a.OrdenInicial < b.OrdenInicial) {
			return -1;
		}
		// Orden inicial igual, debe conservar el orden relativo que ya tengan
		else {
			return 0;
		}
	}

}
