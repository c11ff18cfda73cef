/*
 * Dialog button listener that undoes a series: it resets the series, recalculates totals and
 * refreshes the view; any exception is logged, not thrown.
 */
package scoring.main;

import app.MsscUtils;

import android.content.DialogInterface;

class ResetSeriesDialogClick implements DialogInterface.OnClickListener
  {
  final Stages_Puntuacion_series series;
  
  ResetSeriesDialogClick(Stages_Puntuacion_series outer)
    {
    series = outer;
    }

  @Override
  public void onClick(DialogInterface Dialog2, int WhichButton)
  	{
  	try
  		{
  		// Cleared so a later save stamps the current time instead of the old disqualification
  		// date.
  		series.descalificadoDate = null;
  		series.resetSeries(false);
  		// Recalcular resultado
  		series.recalculateTotals();
  		// Actualizar los totales y refrescar la lista de series
  		series.updateTotalsView();
  		series.refreshList();				
  		}
  	catch (Exception e)
  		{
  		MsscUtils.logException(e);
  		}
  	}
  }
