/*
 * Runnable that ReaderEventListener posts to the UI thread; run passes the stored locator to
 * a_prec_man_Tirador_ins.localizarTirador with an InscripcionCallback that reaches the screen
 * through listener.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

class LocalizadorRunnable implements Runnable {
    final ReaderEventListener listener;

    private final DtoPreTirador_ins.localizador localizador;

    LocalizadorRunnable(final ReaderEventListener listener, final DtoPreTirador_ins.localizador m) {
        this.listener = listener;
        this.localizador = m;
    }

    @Override
    public void run() {
        a_prec_man_Tirador_ins.localizarTirador(listener.tirador, localizador, new InscripcionCallback(this));
    }
}
