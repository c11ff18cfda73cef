/*
 * Background job that sends one stage result to the web service in doWork, keeps the reply in
 * result, and updates the verification screen in onDone, which must follow doWork.
 */
package scoring.main;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.DtoStageResultado;

import android.view.View;
import android.widget.Toast;

class SaveResultsTask implements BackgroundJob
	{			
	private DtoResultado								result;
	final Stages_PuntuacionVerificar screen;
	private final DtoStageResultado  stageResult;
	
	SaveResultsTask(Stages_PuntuacionVerificar outer, DtoStageResultado resultado)
	  {
	  screen = outer;
	  stageResult = resultado;
	  }
	
	@Override
	public void doWork()
		{
		WebServiceClient ws = new WebServiceClient();
		result = ws.saveTiradorResultado(stageResult, false);
		}
	
	@Override
	public void onDone()
		{
		// The save button is re-enabled whatever the outcome.
		screen.saveButton.setEnabled(true);
		
		// A null reply shows the generic error toast; a reply with zero Correctas shows the
		// not-saved toast.
		if (result != null)
			{
			// A positive Correctas count means saved: signing and clearing are locked, save is
			// hidden, backWarned is set and the screen returns to the stages.
			if (result.Correctas > 0)
				{
				screen.backWarned = true;
				screen.signatureView.setEnabled(false);
				screen.clearButton.setEnabled(false);
				screen.saveButton.setVisibility(View.GONE);
				screen.returnToStages();
				}
			else
				{
				Dialogs.showCustomToast(screen.getApplicationContext(), screen
								.getString(R.string.a_gnral_no_se_han_grabado_en_servidor),
								Toast.LENGTH_SHORT);
				}
			}
		else
			{
			Dialogs.showCustomToast(screen.getApplicationContext(), screen
							.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
			}
		// The progress dialog is dismissed last, with any exception ignored.
		try
			{
			screen.progressDialog.dismiss();
			}
		catch (Exception e)
			{
			}
		}
	}
