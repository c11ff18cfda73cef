/*
 * Save click for a series sheet: it stamps the result date, recalculates totals, then goes to
 * verification directly or after checks. Retired, disqualified or zero-stage results skip the
 * checks; a zero hit factor blocks saving; missing series or a hit factor of 2.0 or less ask for
 * confirmation first.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;

import android.view.View;

import java.util.Date;

class SeriesSaveClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_Puntuacion_series series;

	SeriesSaveClick(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		// A disqualified result keeps the stored disqualification date when one exists; otherwise
		// the current time is used.
		if ((series.appState.stageState.result.Descalificado_necesita_autorizacion || series.appState.stageState.result.Descalificado) && series.descalificadoDate != null)
			{
			series.appState.stageState.result.Fecha = series.descalificadoDate;
			}
		else
			{
			series.appState.stageState.result.Fecha = new Date();
			}
		// Recalculated before HitFactor is read, so the checks use current totals.
		series.recalculateTotals();
		float hf = series.appState.stageState.result.HitFactor;
		boolean omitVerification = series.appState.stageState.result.Retirado || series.appState.stageState.result.Descalificado
						|| series.appState.stageState.result.cerostage;
		if (omitVerification)
			{
			series.startVerification();
			return;
			}

		// An exact zero shows an error and returns without reaching verification.
		if (hf == 0F)
			{
			Dialogs.showMessageDialog(v.getContext(), "ERROR!!!", series
							.getString(R.string.a_stage_puntuacion_error_tiempo_o), null);
			return;
			}
		// The missing-series check wins: with Nseries 6 and 5 completed series, this dialog shows
		// even when hf is 1.5.
		if (series.countCompletedSeries() < series.appState.stageState.stage.Nseries)
			{
			Dialogs.showConfirmDialog(v.getContext(), series
							.getString(R.string.a_stage_puntuacion_control_de_tiempo), String
							.format(series.getString(R.string.a_stage_puntuacion_tiempo_serie_sin_puntuar), String
											.valueOf(series.maxSeriesTime)), false, v.getContext().getString(
							R.string.btn_continuar), v.getContext().getString(R.string.btn_Cancelar),
							new TimeMissingConfirm(this), null);
			}
		else if (hf <= 2.0)
			{
			Dialogs.showConfirmDialog(v.getContext(), series
							.getString(R.string.a_stage_puntuacion_control_de_tiempo), new StringBuilder(
							series.getString(R.string.a_stage_puntuacion_tiempo_anormalmente_reducido))
							.append(MsscUtils.formatFloat(hf, 2)).toString(), false, v
							.getContext()
							.getString(R.string.btn_continuar), v.getContext().getString(
							R.string.btn_Cancelar), new TimeReducedConfirm(this), null);
			}
		else
			{
			series.startVerification();
			}
		}
	}
