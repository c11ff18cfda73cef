/*
 * Orders the picker's shots by ascending CNDISPARO, so ShotPickerDialog lays out its cells in
 * shot-number order, the same ordering ShotOrderComparator gives.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.precision.DtoPreResultado;

import java.util.Comparator;

class PickerShotOrderComparator implements Comparator<DtoPreResultado.fase.serie.dis> {
    final ShotPickerDialog owner;
    PickerShotOrderComparator(ShotPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public int compare(DtoPreResultado.fase.serie.dis d1, DtoPreResultado.fase.serie.dis d2) {
        return Integer.valueOf(d1.CNDISPARO).compareTo(d2.CNDISPARO);
    }
}
