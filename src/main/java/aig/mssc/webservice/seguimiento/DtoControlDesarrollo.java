package aig.mssc.webservice.seguimiento;

import java.util.Date;

/**
 * Competition progress (CompeticionSeguimiento): one Detalle row and one EscuadrasxStage entry
 * per stage, plus the out-of-squad shooters, referee batteries, DQs and warnings.
 */
public class DtoControlDesarrollo
{
	public String Descripcion;
	public boolean EsPreMatch;
	public Date FechaFiltro;
	public DtoControlDesarrollo_Det[] Detalle;
	public DtoEscuadraenStages[] EscuadrasxStage;
	public DtoTiradorFueraEscuadra[] TiradoresFEsc;
	public DtoBateriasArbitros[] EstadoBateriasArbitros;
	public DtoTiradorDQ[] TiradoresDQ;
	public DtoTiradorWarning[] TiradoresWarning;

	public boolean EsPreMatch() {
		return EsPreMatch;
	}

	/**
	 * Squads of the stage numbered Num_Stage, or null when EscuadrasxStage has none.
	 */
	public DtoEscuadraenStages getEscuadrasxStagebyNum(int Num_Stage) {
		if (EscuadrasxStage != null) {
			for (DtoEscuadraenStages e : EscuadrasxStage) {
				if (e != null && e.Num_Stage == Num_Stage) {
					return e;
				}
			}
		}
		return null;
	}
}
