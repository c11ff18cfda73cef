package scoring.main;

import aig.mssc.webservice.datos.DtoPair;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * Dialog handler. which is an index into the given vector, so the vector must hold DtoPair items
 * in the order the dialog lists them.
 */
class PairSelectionClickListener implements DialogInterface.OnClickListener {
	final Stages stages;
	private final Vector modalidadesParaEfectuarCambio;

	/**
	 * Constructor con la instancia del propietario de esta clase
	 * 
	 * @param s
	 *            Objeto propietario de este controlador
	 */
	PairSelectionClickListener(Stages s, Vector modalidadesParaEfectuarCambio) {
		this.stages = s;
		this.modalidadesParaEfectuarCambio = modalidadesParaEfectuarCambio;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A non-DtoPair element or an index outside the vector throws here.
		this.stages.openBriefingUpdate(((DtoPair) modalidadesParaEfectuarCambio.get(which))
				.Codigo);
	}

}
