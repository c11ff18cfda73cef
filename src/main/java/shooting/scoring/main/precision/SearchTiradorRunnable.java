/*
 * Runnable posted to the UI thread by TiradorResultCallback. It starts localizarTirador with a
 * localizador built from tag data and passes the result to TiradorLoadedCallback.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

class SearchTiradorRunnable implements Runnable {

	final TiradorResultCallback outer;
	private final DtoPreTirador_ins.localizador localizador;

	SearchTiradorRunnable(TiradorResultCallback outer, DtoPreTirador_ins.localizador localizador1) {
		this.outer = outer;
		this.localizador = localizador1;
	}

	public void run() {
		a_prec_man_Tirador_ins.localizarTirador(outer.activity, localizador, new TiradorLoadedCallback(this));
	}

}
