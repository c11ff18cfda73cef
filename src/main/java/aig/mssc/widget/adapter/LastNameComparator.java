/*
 * Orders shooters by surname and then first name. With ascending false, the deciding comparison is
 * multiplied by -1, so "Diaz" comes before "Abad".
 */
package aig.mssc.widget.adapter;

import aig.mssc.webservice.datos.DtoTirador;

import java.util.Comparator;

/**
 * Compara por apellidos y luego por nombre
 */
class LastNameComparator implements Comparator {
	private final boolean ascending;

	LastNameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object shooter_a, Object shooter_b) {
		return compareByLastName((DtoTirador) shooter_a, (DtoTirador) shooter_b);
	}

	public int compareByLastName(DtoTirador a, DtoTirador b) {

		int s = a.Apellidos.compareTo(b.Apellidos);
		if (s != 0)
			s = (!ascending ? -1 : 1) * s;
		else
			s = (!ascending ? -1 : 1) * a.Nombre.compareTo(b.Nombre);
		return s;
	}
}
