/*
 * Prints a copy ticket of the shooter's stage result on a Bluetooth printer, but only when
 * BluetoothPrinter reports a printer device.
 */
package scoring.main;

import android.view.View;

import java.util.concurrent.Callable;

import app.App;
import app.BluetoothPrinter;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageTicketPrintClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageTicketPrintClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // Any exception, such as one from a null result, is ignored, and the click then prints
        // nothing.
        try {
            if (BluetoothPrinter.hasPrinterDevice()) {
                // The text is built here from the current result and shooter before the job is
                // queued, and five <BR> tags are appended to it.
                final String ticketText = tirador.appState.stageState.result.get_tiquet_simple(
                        tirador.appState.stageState.shooter,
                        App.getContext().getString(R.string.s_copia), false) + "<BR><BR><BR><BR><BR>";
                Callable call = new TicketPrintCallable(this, ticketText);
                BluetoothPrinter.callStack.enqueue(call, 60000, 0);
            }
        } catch (Exception ignore) {}
    }
}
