/*
 * Validates the current stage result when save is pressed and, if every check passes, hands off to
 * the screen's openVerify step, possibly after a time-confirmation dialog. The checks run in a
 * fixed order: first the points cap, and then, for results that are not withdrawn, disqualified or
 * zeroed, a non-zero time, the round count and per-element hit counts. The first failure shows an
 * error dialog and stops the save.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoTarget;

import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

import java.util.Date;

class StageScoreSaveListener extends ClickHandler {
    final Stages_Puntuacion stages;

    StageScoreSaveListener(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        // A disqualified result, or one awaiting authorisation, keeps the screen's recorded
        // disqualification date when there is one; every other save is stamped with the current
        // time.
        if ((stages.appState.stageState.result.Descalificado_necesita_autorizacion || stages.appState.stageState.result.Descalificado) && stages.disqualifiedDate != null) {
            stages.appState.stageState.result.Fecha = stages.disqualifiedDate;
        } else {
            stages.appState.stageState.result.Fecha = new Date();
        }
        // Totals are recomputed first, and the checks below then read result.Puntos and
        // result.Tiempo.
        stages.computeTotals();
        // Stages that are not factored get a fixed time of 1.0, which also lets them pass the
        // zero-time check below.
        if (!stages.appState.stageState.stage.Factoriza) {
            stages.appState.stageState.result.Tiempo = 1.0f;
        }
        // Points above the stage maximum block the save for every result, withdrawn or
        // disqualified ones included; the message fills in the actual and maximum values.
        if (stages.appState.stageState.result.Puntos > stages.appState.stageState.stage.Elem_PuntosMax) {
            Dialogs.showMessageDialog(v.getContext(), "ERROR!!!", String.format(stages.getString(R.string.a_stage_esc_punt_puntuaci_n_actual_d_no_puede_superar_la_puntuaci_n_m_xima_d), stages.appState.stageState.result.Puntos, stages.appState.stageState.stage.Elem_PuntosMax), null);
        } else {
            // A disqualification awaiting authorisation is saved with zero points, but only after
            // passing the cap check above.
            if (stages.appState.stageState.result.Descalificado_necesita_autorizacion) {
                stages.appState.stageState.result.Puntos = 0;
            }
            // Withdrawn, disqualified, zero-stage and pending-disqualification results skip every
            // completeness check and go straight to the time branch.
            if (!(stages.appState.stageState.result.Retirado || stages.appState.stageState.result.Descalificado || stages.appState.stageState.result.cerostage || stages.appState.stageState.result.Descalificado_necesita_autorizacion)) {
                if (stages.appState.stageState.result.Tiempo == 0.0f) {
                    Dialogs.showMessageDialog(v.getContext(), "ERROR!!!", stages.getString(R.string.a_stage_puntuacion_error_tiempo_o), null);
                    return;
                }
                int ok_rounds = stages.countNormalRounds();
                // For USPSA, countAllRounds must equal the group's maximum; otherwise the normal
                // rounds must equal the minimum exactly. For example, a minimum of 12 with 11
                // normal rounds fails here.
                boolean completed = stages.appState.competition.esUSPSA() ? stages.countAllRounds() == DtoStage.get_Max_rounds(stages.groupElements) : ok_rounds == DtoStage.get_Min_rounds(stages.groupElements);
                if (!completed) {
                    Dialogs.showMessageDialog(v.getContext(), "ERROR!!!", stages.getString(R.string.a_stage_puntuacion_no_ha_alcanzado_el_m_nimo_de_rounds_disparos), null);
                    return;
                } else if (!(stages.disappearingTargets > 0 || ok_rounds <= DtoStage.get_Min_rounds(stages.groupElements))) {
                    Dialogs.showMessageDialog(v.getContext(), "ERROR!!!", stages.getString(R.string.a_stage_puntuacion_ha_superado_disparos), null);
                    return;
                }
                // Collects one HTML bullet line per non-disappearing group element whose counted
                // hits differ from its expected total; for example, 4 counted out of 6 expected
                // adds "rounds 4/6" after the target type.
                StringBuilder sinPuntuar = new StringBuilder();
                for (DtoStageElemento elem : stages.groupElements) {
                    if (!elem.CDISSAPERING) {
                        int result = stages.countHits(elem.CCDTARGET, elem.CDISSAPERING, elem.CP_MULTIPLICADOR);
                        int total = elem.CIMPACTOS_TOTALES;
                        if (result != total) {
                            DtoTarget target = stages.appState.competition.getTarget(elem.CCDTARGET);
                            // A mismatch on an element with an unknown target adds nothing, so on
                            // its own it does not stop the save.
                            if (target != null) {
                                sinPuntuar.append(String.format("<br />&#9679; %s rounds %s/%s", new Object[]{target.CTYPE, String.valueOf(result), String.valueOf(total)}));
                            }
                        }
                    }
                }
                if (sinPuntuar.length() > 0) {
                    Dialogs.showMessageDialog(v.getContext(), "ERROR!!!", new StringBuilder(String.valueOf(stages.getString(R.string.a_stage_puntuacion_targets_sin_puntuar))).append(" ").append(sinPuntuar.toString()).toString(), null);
                    return;
                }
            }
            // Stages that are not factored skip the time plausibility checks, since their time was
            // fixed at 1.0 above.
            if (!stages.appState.stageState.stage.Factoriza) {
                stages.openVerify();
            } else if (stages.appState.stageState.result.Tiempo <= 2.0d) {
                Dialogs.showConfirmDialog(v.getContext(), stages.getString(R.string.a_stage_puntuacion_control_de_tiempo), new StringBuilder(String.valueOf(stages.getString(R.string.a_stage_puntuacion_tiempo_anormalmente_reducido))).append(String.valueOf(stages.appState.stageState.result.Tiempo)).toString(), false, v.getContext().getString(R.string.btn_continuar), v.getContext().getString(R.string.btn_Cancelar), new TimeContinueCallback(this), null);
            } else if (stages.appState.stageState.result.Tiempo >= 100.0d) {
                Dialogs.showConfirmDialog(v.getContext(), stages.getString(R.string.a_stage_puntuacion_control_de_tiempo), new StringBuilder(String.valueOf(stages.getString(R.string.a_stage_puntuacion_tiempo_anormalmente_excesivo))).append(String.valueOf(stages.appState.stageState.result.Tiempo)).toString(), false, v.getContext().getString(R.string.btn_continuar), v.getContext().getString(R.string.btn_Cancelar), new TimeExcessCallback(this), null);
            } else {
                stages.openVerify();
            }
        }
    }
}
