/*
 * Runnable that shows a reader error's text as a toast; ReaderEventListener posts it to the UI
 * thread for ReadStatus.Error messages.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.nfc.ReadMessage;

class ReaderStateRunnable implements Runnable {
    final ReaderEventListener listener;

    private final ReadMessage event;

    ReaderStateRunnable(final ReaderEventListener listener, final ReadMessage m) {
        this.listener = listener;
        this.event = m;
    }

    @Override
    public void run() {
        Dialogs.showToast(listener.tirador, event.text);
    }
}
