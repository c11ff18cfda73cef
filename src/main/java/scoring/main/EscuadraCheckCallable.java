/*
 * Print job run from the Bluetooth print queue: writes the message and returns 1 when a printer
 * was usable, or returns 0 without printing.
 */
package scoring.main;

import app.BluetoothPrinter;

import java.util.concurrent.Callable;

class EscuadraCheckCallable implements Callable {
	final EscuadraCheckClickListener owner;
	
	private final String message;

	EscuadraCheckCallable(EscuadraCheckClickListener owner, String message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	public Object call() {
		return runCheck();
	}

	public Integer runCheck() {
		// Holding the lock on BluetoothPrinter.printEnabled stops any job that locks the same
		// object from using the printer at the same time.
		synchronized (BluetoothPrinter.printEnabled) {
			BluetoothPrinter printer = new BluetoothPrinter();
			// A null from discoverDevices is the case that prints; any other value skips printing
			// and returns 0.
			if (printer.discoverDevices() == null) {
				printer.write(BluetoothPrinter.toPrinterBytes(message));
				try {
					// Waits one second between writing and disconnecting; an interrupt only
					// shortens the wait.
					Thread.sleep(1000);
				} catch (Exception ignore) {
				}
				printer.disconnect();
				return Integer.valueOf(1);
			} else {
				return Integer.valueOf(0);
			}
		}
	}
}
