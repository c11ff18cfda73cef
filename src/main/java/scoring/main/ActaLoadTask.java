/*
 * Background job that fetches a DtoActa through WebServiceClient.getActa in doWork and reports it
 * in onDone. The result waits in the acta field between the two calls, so onDone must run after
 * doWork. A non-null result goes to the listener, if there is one. A null result shows the
 * communication-error toast instead. The progress dialog, when given, is dismissed in both cases.
 */
package scoring.main;

import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoActa;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class ActaLoadTask implements BackgroundJob
{

	private final ValueCallback listener;
	private final Context context;
	private final ProgressDialog dialog;
	private DtoActa acta;

	ActaLoadTask(ValueCallback listener, Context context, ProgressDialog dialog)
	{
		super();
		this.listener = listener;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void doWork()
	{
		WebServiceClient ws = new WebServiceClient();
		acta = ws.getActa();
	}

	@Override
	public void onDone()
	{
		if (acta != null)
		{
			if (listener != null)
			{
				listener.onValue(context, acta);
			}
		} else
		{
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
			}
			catch (Exception ex)
			{}
		}
	}
}
