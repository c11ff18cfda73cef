/*
 * Queued print job that connects to a Bluetooth printer, writes the ticket bytes, waits, then
 * disconnects. It returns 1 when it printed and 0 otherwise.
 */
package scoring.main;

import app.BluetoothPrinter;

import java.util.concurrent.Callable;

class TicketPrintCallable implements Callable {
    final StageTicketPrintClickListener listener;
    private final String ticketText;

    TicketPrintCallable(StageTicketPrintClickListener listener, String ticketText) {
        this.listener = listener;
        this.ticketText = ticketText;
    }

    public Object call()
    {
        return printTicket();
    }

    public Integer printTicket()
    {
        // Holding the lock on BluetoothPrinter.printEnabled stops this job from running at the
        // same time as other code that locks the same object.
        synchronized(BluetoothPrinter.printEnabled) {
            BluetoothPrinter impresora = new BluetoothPrinter();
            // Only a null return from discoverDevices leads to printing; any other value skips
            // straight to return 0.
            if (impresora.discoverDevices() == null) {
                byte[] ticketContent = BluetoothPrinter.toPrinterBytes(ticketText);
                impresora.write(ticketContent);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                impresora.disconnect();
                return 1;
            }
        }
        return 0;
    }
}
