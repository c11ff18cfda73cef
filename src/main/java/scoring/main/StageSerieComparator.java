/*
 * Orders DtoStageResultadoString entries by ascending Serie. For example, Serie 2 against Serie 5
 * gives -1, and equal series give 0.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageResultadoString;

import java.util.Comparator;

class StageSerieComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		// Both arguments are cast, so a value of any other type throws ClassCastException.
		return compareSerie((DtoStageResultadoString)obj1, (DtoStageResultadoString)obj2);
	}

 	public int compareSerie(DtoStageResultadoString i, DtoStageResultadoString j) {
 		if (i.Serie > j.Serie) return 1;
 		else if (i.Serie < j.Serie) return -1;
 		else return 0;
 	}
}
