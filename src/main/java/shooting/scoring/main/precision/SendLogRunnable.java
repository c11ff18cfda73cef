/*
 * Runnable that writes a backup named from "PREC_" plus the sanitized prueba description, passing
 * the given log tag as the second argument.
 */
package shooting.scoring.main.precision;

import app.AppState;
import app.MsscUtils;

class SendLogRunnable implements Runnable {
    private final AppState app;
    private final String logTag;

    SendLogRunnable(AppState app, String logTag) {
        this.app = app;
        this.logTag = logTag;
    }

    @Override
    public void run() {
        MsscUtils.writeBackup("PREC_" + MsscUtils.sanitizeFileName(app.precisionState.prueba.Descripcion), logTag);
    }
}
