/*
 * Acts as an uncaught-exception handler that saves each crash's stack trace before passing the
 * crash on. The constructor captures the external storage path, a server value from
 * App.getServerUrl and the handler that is default at that moment. uncaughtException hands the
 * trace to a ReportSender thread, which calls back into uploadReport or writeFile. It then waits
 * up to 30 s and forwards the exception to the captured handler.
 */
package app;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import mssc.webservice.WebServiceClient;

public class CrashReporter implements Thread.UncaughtExceptionHandler
{
	String storageDir;
	String appKey;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashReporter()
	{
		this.storageDir = Environment.getExternalStorageDirectory().getPath();
		this.appKey = App.getServerUrl(App.getState().notes);
		// Read when this object is built, so it refers to the handler that was default before this
		// one was set.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		final String when = MsscUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		final String stacktrace = result.toString();
		printWriter.close();
		// The name is the crash time as yyyyMMddHHmmss plus ".stacktrace", so two crashes in the
		// same second share a file name.
		final String filename = when + ".stacktrace";

		// The upload runs on its own thread. The default handler ends the process, so it is called
		// only once the report has been sent or written, or after 30 s.
		Thread sender = new Thread(new ReportSender(this, stacktrace, filename), "mssc.app.uncaughtexception");
		sender.start();
		try
		{
			sender.join(30000);
		}
		catch (InterruptedException ie)
		{
		}

		this.defaultHandler.uncaughtException(t, e);
	}

	final void writeFile(String msg, String filePath)
	{
		try
		{
			// Writes at the top of the storage directory, replacing any file of the same name;
			// errors are only printed.
			BufferedWriter bos = new BufferedWriter(new FileWriter(this.storageDir + "/" + filePath));
			bos.write(msg);
			bos.flush();
			bos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final boolean uploadReport(String msg, String filePath)
	{
		boolean response = false;

		try
		{
			WebServiceClient mssc = new WebServiceClient();
			// Any exception counts as a failed upload, which makes ReportSender fall back to
			// writing the file.
			response = mssc.logTrace(filePath, msg);
		}
		catch (Exception e)
		{
			response = false;
			e.printStackTrace();
		}

		return response;
	}
}
