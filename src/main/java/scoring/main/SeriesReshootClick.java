/*
 * Click handler for reshoots: when isRefereeReshoot is set, an access dialog requiring range
 * master rank must be confirmed, and ReshootAuthConfirm then opens the reshoot dialog; otherwise
 * the reshoot dialog opens at once.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoEnum;

import android.view.View;

class SeriesReshootClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_Puntuacion_series series;

	SeriesReshootClick(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		if (series.isRefereeReshoot)
			{
			Dialogs.showAccessConfirmDialog(v.getContext(), series
							.getString(R.string.l_autorizacion_requerida), series
							.getString(R.string.l_autorizacion_reshoot_nota), true, DtoEnum.TE_Arbitro.Range_master
							.getNumericType(), series
							.getString(R.string.l_bloqueo_tirador_desbloquear), series
							.getString(R.string.btn_Cancelar), new ReshootAuthConfirm(this), null);
			}
		else
			{
			series.showReshootDialog();
			}
		}
	}
