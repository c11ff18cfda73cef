/*
 * Holds the current stage session (stage, shooter, result and a second result object named copied)
 * together with per-stage constants fixed in the constructor: 4 shots per series, 2 series per
 * stage, up to 4 shooters, target size 520 and a 2-second pause.
 */
package app;

import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

public class StageState
{
	public DtoStage stage;
	public DtoTiradorDetalle shooter;
	public DtoStageResultado result;
	public DtoStageResultado copied;
	public int stageNumber;
	public int squad;
	public int selectedInscription;
	public final int shotsPerSeries;
	public final int seriesPerStage;
	public final int maxShooters;
	public final int targetSize;
	public final int pauseSeconds;
	public boolean includeReferees;
	
	public StageState()
	{
		this.shotsPerSeries = 4;
		this.seriesPerStage = 2;
		this.maxShooters = 4;
		this.targetSize = 520;
		this.pauseSeconds = 2;
		this.includeReferees = true;
	}
}
