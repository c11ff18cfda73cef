/*
 * Orders shooters by international CID, then surname, then first name, with the ascending flag
 * negating the deciding comparison for a descending sort. A null CID is replaced by an empty
 * string on the shooter itself before comparing, so it sorts first when ascending.
 */
package aig.mssc.widget.adapter;

import aig.mssc.webservice.datos.DtoTirador;

import java.util.Comparator;

/**
 * Compara por CID internacional y luego por apellidos y nombre
 */
class CountryNameComparator implements Comparator {

	private final boolean ascending;

	CountryNameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object shooter_a, Object shooter_b) {
		return compareByCountryThenName((DtoTirador) shooter_a, (DtoTirador) shooter_b);
	}

	public int compareByCountryThenName(DtoTirador a, DtoTirador b) {
		int s = 0;
		if (a.CID_INTERNACIONAL == null) {
			a.CID_INTERNACIONAL = "";
		}
		if (b.CID_INTERNACIONAL == null) {
			b.CID_INTERNACIONAL = "";
		}
		s = a.CID_INTERNACIONAL.compareTo(b.CID_INTERNACIONAL);
		// Only a tie on CID falls through to surname, and a tie there falls through to first name.
		if (s != 0)
			s = (!ascending ? -1 : 1) * s;
		else {
			s = a.Apellidos.compareTo(b.Apellidos);
			if (s != 0)
				s = (!ascending ? -1 : 1) * s;
			else
				s = (!ascending ? -1 : 1) * a.Nombre.compareTo(b.Nombre);
		}
		return s;
	}

}
