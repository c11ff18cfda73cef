/*
 * Orders DtoStageResultadoString entries by ascending TiempoAgr, with Serie used to break ties.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageResultadoString;

import java.util.Comparator;

class StageTimeSerieComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		return compareTimeThenSerie((DtoStageResultadoString)obj1, (DtoStageResultadoString)obj2);
	}

 	// A time of 0 sorts as 31; ties are broken by serie.
 	public int compareTimeThenSerie(DtoStageResultadoString i, DtoStageResultadoString j) {
 		float ti = 31.0f;
 		float tj = 31.0f;

 		if (i.TiempoAgr != 0) ti = i.TiempoAgr;
 		if (j.TiempoAgr != 0) tj = j.TiempoAgr;

 		// For example, 25.5 against 0 compares 25.5 with 31 and returns -1. A zero time therefore
 		// sorts after times below 31 but before a time of 35.
 		if (ti > tj) return 1;
 		else if (ti < tj) return -1;
 		else if (i.Serie > j.Serie) return 1;
 		else if (i.Serie < j.Serie) return -1;
 		else return 0;
 	}
}
