/*
 * Background job that sends one DtoActa through WebServiceClient.saveActa in doWork and keeps the
 * DtoResultado in result for onDone. onDone closes the Stages_Acta screen only when the result
 * exists and reports Correctas above zero. A null result or zero Correctas shows the
 * communication-error toast and leaves the screen open. The progress dialog is dismissed either
 * way.
 */
package scoring.main;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoActa;
import aig.mssc.webservice.datos.DtoResultado;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class ActaSaveTask implements BackgroundJob
{

	private final Context context;

	private final DtoActa actaDto;

	final Stages_Acta acta;

	private DtoResultado result;

	private final ProgressDialog dialog;

	ActaSaveTask(Stages_Acta acta, DtoActa actaDto, Context context, ProgressDialog dialog)
	{
		super();
		this.acta = acta;
		this.actaDto = actaDto;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void doWork()
	{
		WebServiceClient ws = new WebServiceClient();
		result = ws.saveActa(actaDto);
	}

	@Override
	public void onDone()
	{
		if (result != null && result.Correctas > 0)
		{
			this.acta.finish();
		} else
		{
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		try
		{
			dialog.dismiss();
		}
		catch (Exception ex)
		{}
	}
}
