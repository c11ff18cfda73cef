package shooting.scoring.main.precision;

import app.App;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;
import app.selvebex.widget.ClickHandler;

import android.content.Context;
import android.view.View;

import app.Dialogs;
import app.MsscUtils;

/**
 * Validates the shooter, tanda and seat selections, then stores and sends the move of the shooter
 * to the chosen tanda.
 */
class GuardarClickListener extends ClickHandler {
    final a_prec_man_Tirador tirador;

    GuardarClickListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void handleClick(final View v) {
        final Context context = v.getContext();

        MsscUtils.startBackgroundTask(context);

        /* generar y procesar el DTO */
        final DtoPreTiradorTandaUPD upd = new DtoPreTiradorTandaUPD();

        /* obtener elementos de interfaz */
        final DtoPairPlus tirador1 = tirador.shooterButton.getTag() != null ? (DtoPairPlus) tirador.shooterButton.getTag() : null;
        final DtoPairPlus tanda = tirador.tandaButton.getTag() != null ? (DtoPairPlus) tirador.tandaButton.getTag() : null;
        final DtoPairPlus puesto = tirador.tandaPuestoButton.getTag() != null ? (DtoPairPlus) tirador.tandaPuestoButton.getTag() : null;

        // Checks run in a fixed order: shooter, then tanda, then seat. Only the first missing item
        // is reported.
        if (tirador1 == null) {
            Dialogs.showMessageDialog(context, context.getString(R.string.a_prec_tiradores_datos), context.getString(R.string.a_prec_tiradores_tanda_upd_falta_tirador), null);
        } else if (tanda == null) {
            // The missing-tanda text differs between precision tests and the other kind.
            Dialogs.showMessageDialog(context, context.getString(R.string.a_prec_tiradores_datos), context.getString(tirador.appState.precisionState.isPrecision() ? R.string.a_prec_tiradores_tanda_upd_falta_tanda : R.string.a_prec_tiradores_tanda_upd_falta_tanda_plato), null);
        } else if (puesto == null && tanda.Codigo != tirador.removeTandaCode) {
            Dialogs.showMessageDialog(context, context.getString(R.string.a_prec_tiradores_datos), context.getString(R.string.a_prec_tiradores_tanda_upd_falta_puesto), null);
        } else {
            /* asignar datos para lanzar la actualizacion */
            upd.CCDCOPRU = tirador.appState.precisionState.prueba.CCDCOPRU;
            // The source tanda comes from the shooter's Key1 and the destination from the chosen
            // tanda's Codigo.
            upd.CCDCOPRUTANDA = tirador1.Key1;
            upd.CCDCOPRUTANDA_destino = tanda.Codigo;
            upd.CCDPRECINS_PRU = tirador1.Codigo;
            upd.CTIPO = tirador.tipo;
            upd.CCDGRUPO = tirador.grupo;

            /* asignar el puesto si se indica */
            if (puesto != null) {
                // Seat fields are set only when a seat was picked; otherwise they keep the values
                // of a new DtoPreTiradorTandaUPD.
                upd.CCDCOPRUGALERIA_destino = puesto.Key1;
                upd.CCDPRUGALERIASECCION_destino = puesto.Key2;
                upd.CPUESTO_destino = puesto.Codigo;
            }

            // The local DB write happens before the save is sent, so it does not depend on the save result.
            App.getRepository().saveTanda(tirador.appState.competition.CCDCompeticion, upd.CCDCOPRU, upd.CCDPRECINS_PRU, new DtoPreTiradorTanda(upd), false);

            /* guardar cambios */
            a_prec_man_Tirador.saveShooterTanda(v.getContext(), upd, new SaveResultListener(this));
        }
    }
}
