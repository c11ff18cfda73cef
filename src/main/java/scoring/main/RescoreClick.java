/*
 * Click handler for rescoring: it saves the score at once unless the shooter is already scored, a
 * current referee exists, that referee is not a range master and the CO_GRANT_RESCORE_RM rule
 * holds; in that case an access dialog requiring range master rank must be confirmed first.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoEnum;

import android.content.Context;
import android.view.View;

class RescoreClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;

	RescoreClick(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		Context context = v.getContext();
		MsscUtils.startBackgroundTask(context);
		boolean mustAuthorize = false;

		// Any unmet condition, including a null current referee, leaves mustAuthorize false and
		// saves directly.
		if (screen.appState.stageState.shooter.Puntuado)
			{
			DtoArbitro arbitro = screen.appState.competition.getArbitroActual();
			if (arbitro != null)
				{
				if (!arbitro.esRange_Master())
					{
					mustAuthorize = screen.appState.competition.mssc_rule_check("CO_GRANT_RESCORE_RM");
					}
				}
			}

		if (mustAuthorize)
			{
			// Confirming runs RescoreAuthConfirm, which calls the same saveScore as the direct
			// path.
			Dialogs.showAccessConfirmDialog(context, screen.getString(R.string.l_autorizacion_requerida), screen
							.getString(R.string.l_autorizacion_rescore_nota), true, DtoEnum.TE_Arbitro.Range_master
							.getNumericType(), screen.getString(R.string.l_bloqueo_tirador_desbloquear), screen
							.getString(R.string.btn_Cancelar), new RescoreAuthConfirm(this), null);
			}
		else
			{
			screen.saveScore();
			}
		}
	}
