/*
 * Print job for a verified result: it builds a shooter copy and a staff copy of the same content
 * and prints each one the competition rules allow on a Bluetooth printer; call returns 1 when a
 * printer was found and 0 otherwise.
 */
package scoring.main;

import app.App;
import app.BluetoothPrinter;

import java.util.concurrent.Callable;

class PrintCopiesTask implements Callable
	{
	final Stages_PuntuacionVerificar screen;
	private final String					 content;

	PrintCopiesTask(Stages_PuntuacionVerificar outer, String content)
	  {
	  screen = outer;
	  this.content = content;
	  }

	@Override
	public Object call()
		{
		return printCopies();
		}

	public Integer printCopies()
		{
		// Each copy is an upper-cased label header, the content, then five trailing <BR> breaks.
		String copia_tirador = String.format("-- %s -----<BR>%s<BR><BR><BR><BR><BR>", App
						.getContext().getString(R.string.s_copia_tirador).toUpperCase(), content);
		String copia_stuff = String.format("-- %s -----<BR>%s<BR><BR><BR><BR><BR>",
						App.getContext().getString(R.string.s_copia_stuff).toUpperCase(), content);

		boolean mustPrintCopia1 = screen.appState.competition.mssc_rule_check("CO_GRANT_PRT_SHOOTER");
		boolean mustPrintCopia2 = screen.appState.competition.mssc_rule_check("CO_GRANT_PRT_STAFF");

		// Jobs that lock this same object run one at a time.
		synchronized (BluetoothPrinter.printEnabled)
			{
			BluetoothPrinter myPrinter = new BluetoothPrinter();

			// A null result from discoverDevices is the printer-found case; any other value
			// returns 0 without printing.
			if (myPrinter.discoverDevices() == null)
				{
				// tengo impresora
				if (mustPrintCopia1)
					{
					myPrinter.write(BluetoothPrinter.toPrinterBytes(copia_tirador));
					try
						{
						// Waits 5000 ms after the shooter copy before sending the next data.
						Thread.sleep(5000);
						}
					catch (Exception e)
						{
						}
					}

				if (mustPrintCopia2)
					{
					myPrinter.write(BluetoothPrinter.toPrinterBytes(copia_stuff));
					}

				// Init commands go out after the copies, and a 1000 ms pause precedes the
				// disconnect.
				myPrinter.write(BluetoothPrinter.getInitCommands());

				try
					{
					Thread.sleep(1000);
					}
				catch (Exception e)
					{
					}

				myPrinter.disconnect();

				return 1;
				}
			else
				{
				return 0;
				}
			}
		}
	}
