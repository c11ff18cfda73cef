/*
 * Orders shots by ascending CNDISPARO for SignatureScoreDialog.drawShots; shots with equal numbers
 * compare as equal.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.precision.DtoPreResultado;

import java.util.Comparator;

class ShotOrderComparator implements Comparator<DtoPreResultado.fase.serie.dis> {
    @Override
    public int compare(DtoPreResultado.fase.serie.dis d1, DtoPreResultado.fase.serie.dis d2) {
        return Integer.valueOf(d1.CNDISPARO).compareTo(d2.CNDISPARO);
    }
}
