/*
 * Orders DtoPairPlus entries by Texto, then by Key1, Key3, Key4 and Key2 in that order, then by
 * sTitulo and finally by Codigo, returning only -1, 0 or 1 from the numeric steps.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.DtoPairPlus;

import java.util.Comparator;

class PairComparator implements Comparator {
    final a_prec_man_Tirador tirador;

    PairComparator(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // Objects that are not DtoPairPlus cause a ClassCastException here.
        return compareEntries((DtoPairPlus) o1, (DtoPairPlus) o2);
    }

    public int compareEntries(final DtoPairPlus e1, final DtoPairPlus e2) {
        int result = e1.Texto.compareTo(e2.Texto);
        // Example: equal Texto with Key1 of 2 and 5 returns -1 without looking at any later key.
        if (result == 0) {
            if (e1.Key1 > e2.Key1) {
                result = 1;
            } else if (e1.Key1 < e2.Key1) {
                result = -1;
            } else if (e1.Key3 > e2.Key3) {
                result = 1;
            } else if (e1.Key3 < e2.Key3) {
                result = -1;
            } else if (e1.Key4 > e2.Key4) {
                result = 1;
            } else if (e1.Key4 < e2.Key4) {
                result = -1;
            } else if (e1.Key2 > e2.Key2) {
                result = 1;
            } else if (e1.Key2 < e2.Key2) {
                result = -1;
            } else {
                result = e1.sTitulo.compareTo(e2.sTitulo);
                if (result == 0) {
                    if (e1.Codigo > e2.Codigo) {
                        result = 1;
                    } else if (e1.Codigo < e2.Codigo) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                }
            }
        }

        return result;
    }
}
