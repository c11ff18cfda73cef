/*
 * Click handler bound to one signature panel: each click starts the background-task helper and
 * then wipes the strokes drawn on that panel.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.SignatureView;

import android.view.View;

class PanelActionClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;
	private final SignatureView				signatureView;

	PanelActionClick(Stages_PuntuacionVerificar outer, SignatureView issuer)
	  {
	  screen = outer;
	  signatureView = issuer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		signatureView.clear();
		}
	}
