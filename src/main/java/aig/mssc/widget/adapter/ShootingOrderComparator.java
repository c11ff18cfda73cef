package aig.mssc.widget.adapter;

import aig.mssc.webservice.datos.DtoTirador;

import java.util.Comparator;

/**
 * This comparator rules the order of the shooters. A participant is set
 * behind another when retired, disqualified, not present or already scored;
 * otherwise by the shooting order.
 */
class ShootingOrderComparator implements Comparator {
	/**
	 * Shooters are able to be ordered although some not be present.
	 */
	final private boolean skipPresenceCheck;
	/**
	 * Stage number passed to PresentadoStage for the presence rule.
	 */
	final private int stage;

	ShootingOrderComparator(boolean ignoreUnexpected, int stage) {
		this.skipPresenceCheck = ignoreUnexpected;
		this.stage = stage;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareByResult((DtoTirador) a, (DtoTirador) b);
	}

	/**
	 * Compara por estado y orden de tirada
	 */
	public int compareByResult(DtoTirador a, DtoTirador b) {

		// Rules apply in order and the first difference decides. Retired go last, then
		// disqualified, then not present (unless skipped), then scored after unscored, then
		// ascending OrdenTirada. OrdenTirada 0 goes before numbered shooters in the same group.
		final int ANTES = -1;
		final int DESPUES = 1;

		// Participantes que abandonan
		if (a.Abandona && !b.Abandona)
			return DESPUES;
		else if (!a.Abandona && b.Abandona)
			return ANTES;
		// Participantes descalificados. Salvo que sean iguales

		else if (a.Descalificado && !b.Descalificado)
			return DESPUES;
		else if (!a.Descalificado && b.Descalificado)
			return ANTES;
		// | Participantes no presentados
		else if (!skipPresenceCheck && !a.PresentadoStage(stage) && b.PresentadoStage(stage))
			return DESPUES;
		else if (!skipPresenceCheck && a.PresentadoStage(stage) && !b.PresentadoStage(stage))
			return ANTES;
		// | Participantes con puntuación
		else if (!a.Puntuado && b.Puntuado)
			return ANTES;
		else if (a.Puntuado && !b.Puntuado)
			return DESPUES;
		// | Orden de tirada
		else if (a.OrdenTirada > b.OrdenTirada)
			return DESPUES;
		else if (a.OrdenTirada < b.OrdenTirada)
			return ANTES;

		return 0;
	}

}
