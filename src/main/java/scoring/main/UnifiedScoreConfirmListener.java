/*
 * Dialog confirmation that resets the stage result and fills the result list with pre-scored
 * entries, each crediting its hits to CA. An element with unified scoring adds a single entry
 * holding its CIMPACTOS_TOTALES; any other element adds one entry per count in each of its
 * _CIMPACTOS_TIPO groups, holding that group's NumShoot. The totals and the list are refreshed
 * afterwards, and any exception is logged with whatever was appended up to that point left in
 * place.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoDisGroup;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;

import android.content.DialogInterface;

import app.ArrayUtils;
import app.MsscUtils;

class UnifiedScoreConfirmListener implements DialogInterface.OnClickListener {
    final Stages_Puntuacion stages;

    UnifiedScoreConfirmListener(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DtoStageResultadoElemento elemento;
        try {
            this.stages.resetResult(true);
            // A null groupElements is treated as an empty array, so nothing is appended.
            for (DtoStageElemento elem : (DtoStageElemento[]) MsscUtils.firstNonNull(this.stages.groupElements, new DtoStageElemento[0])) {
                int j;
                if (elem.tienePuntuacionUnificada()) {
                    elemento = new DtoStageResultadoElemento();
                    elemento.CA = elem.CIMPACTOS_TOTALES;
                    elemento.MULTIPLICADOR = elem.CP_MULTIPLICADOR;
                    elemento.CDISSAPERING = elem.CDISSAPERING;
                    // Entries are keyed by CCDTARGET_AGRUPACION rather than CCDTARGET, and the
                    // adapter labels them by that key.
                    elemento.CCDTARGET = elem.CCDTARGET_AGRUPACION;
                    // Each append replaces the adapter's array; sorting and labelling wait until
                    // the adapter's notifyDataSetChanged runs.
                    this.stages.resultsAdapter.elements = ArrayUtils.append(this.stages.resultsAdapter.elements, elemento);
                } else {
                    // Example: groups with Ctd 3 and NumShoot 2, plus Ctd 1 and NumShoot 1, add
                    // four entries with CA values 2, 2, 2 and 1; a null group array adds none.
                    for (DtoDisGroup g : (DtoDisGroup[]) MsscUtils.firstNonNull(elem._CIMPACTOS_TIPO, new DtoDisGroup[0])) {
                        for (j = 0; j < g.Ctd; j++) {
                            elemento = new DtoStageResultadoElemento();
                            elemento.CA = g.NumShoot;
                            elemento.MULTIPLICADOR = elem.CP_MULTIPLICADOR;
                            elemento.CDISSAPERING = elem.CDISSAPERING;
                            elemento.CCDTARGET = elem.CCDTARGET_AGRUPACION;
                            this.stages.resultsAdapter.elements = ArrayUtils.append(this.stages.resultsAdapter.elements, elemento);
                        }
                    }
                }
            }
            this.stages.computeTotals();
            this.stages.updateTotalsView();
            this.stages.refreshList();
        } catch (Exception ex2) {
            MsscUtils.logException(ex2);
        }
    }
}
