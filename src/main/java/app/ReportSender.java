/*
 * Runs on the thread CrashReporter starts for a crash. It uploads the trace when appKey is not
 * blank, and writes it to a file when appKey is blank or the upload fails. It then stops battery
 * monitoring whatever happened.
 */
package app;

class ReportSender implements Runnable
{
	final CrashReporter owner;
	private final String trace;
	private final String fileName;
	
	ReportSender(CrashReporter owner, String trace, String fileName)
	{
		this.owner = owner;
		this.trace = trace;
		this.fileName = fileName;
	}
	
	@Override
	public void run()
	{
		try
		{
			if (MsscUtils.isBlank(this.owner.appKey) || !this.owner.uploadReport(this.trace, this.fileName))
			{
				if( this.owner.storageDir != null )
				{
					//Si no se pudo enviar se guarda en el disco
					this.owner.writeFile(this.trace, this.fileName);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		App.stopBatteryMonitoring();
	}
}
