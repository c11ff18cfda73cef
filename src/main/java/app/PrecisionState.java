/*
 * Holds the in-memory precision-shooting session: the loaded shooters, the current tanda and test,
 * and the result being edited. findResult and saveResult both walk tiradores, then each shooter's
 * Pruebas, then the tanda with the given code. They stop at the first test matching both test code
 * and phase, even when that test has no such tanda. findResult returns a placeholder marked with
 * emptyValue when nothing is stored. saveResult rebuilds the tanda's result with one series
 * replaced and reports 1 on success or 0 otherwise. isPlate and isPrecision read the competition
 * from App.getValidState().
 */
package app;

import aig.mssc.b.DeviceInfo;
import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;

import java.util.ArrayList;
import java.util.List;

public class PrecisionState
{
	/**
	 * Fixed per instance: 15 * 60 = 900 seconds, two interruptions, and -1 as the marker for a
	 * result with no stored value.
	 */
	public final int timeLimitSeconds = 15 * 60;
	public final int maxInterruptions = 2;
	public final int emptyValue = -1;	
	
	public boolean isPlate()
	{
		return App.getValidState().competition != null && App.getValidState().competition.esPlato();
	}
	
	public boolean isPrecision()
	{
		return App.getValidState() != null && App.getValidState().competition != null && App.getValidState().competition.esPrecision();
	}
	
	public DeviceInfo deviceInfo;
	public boolean ascending = true;
	public int tandaId;
	public int currentShooterIndex;
	public DtoPreTirador[] tiradores;
	public DtoPreTirador tirador;
	public DtoPreTanda[] tandasInRole;
	public DtoPrePrueba prueba;

	public DtoPreResultado result;
	public DtoPrePruebaSerie serie;
	public DtoPreTanda editedTanda;
	public int faSerie;
	
	public int currentPhase = 1;

	/**
	 * Only the first shooter whose Pruebas contain a matching test and phase is searched; later
	 * shooters with the same test are never reached.
	 */
	public DtoPreResultado findResult(int test, int phase, int tandaCode, int series)
	{
		// The fallback carries the requested tanda code and phase but CCDRESULTADO = -1, so
		// callers can tell it from a stored result.
		DtoPreResultado output = new DtoPreResultado();
		
		output.CCDCOPRUTANDA = tandaCode;
		output.CCDPRECINS_PRU = phase;
		output.CCDRESULTADO = this.emptyValue;
	
		DtoPreResultado result = null;
		
		if( this.tiradores == null || this.tiradores.length == 0 )
			return output;
		
		for(DtoPreTirador shooter : this.tiradores)
		{
			boolean found = false;
			for(DtoPreTiradorPru shooterTest : shooter.Pruebas)
			{
				if( shooterTest.CCDCOPRU == test && shooterTest.CCDPRECINS_PRU == phase )
				{
					DtoPreTiradorTanda tanda = shooterTest.getTanda(tandaCode);
					
					if( tanda != null )
					{
						// Returns the stored object itself, so a caller that changes it also
						// changes the cached tanda.
						result = tanda.resultados;
					}
					
					found = true;
					break;
				}
			}
			
			if( found )
				break;
		}
		
		if( result != null )
			output = result;
		
		return output;
	}

	/**
	 * Returns 1 only when the matching tanda exists and was rewritten; returns 0 for no shooters,
	 * null input, no matching test, or a matching test without that tanda.
	 */
	public int saveResult(DtoPreResultadoGrabar resultadoGrabar)
	{
		int cresp = 0;
	
		if( this.tiradores == null || this.tiradores.length == 0 || resultadoGrabar == null )
			return cresp;
		
		//1) Recorrer shooter, tests, tanda y buscar resultado
		
		for(DtoPreTirador dtoPreTirador : this.tiradores)
		{
			boolean found = false;
			
			for(DtoPreTiradorPru dtoPreTiradorPru : dtoPreTirador.Pruebas)
			{
				if( dtoPreTiradorPru.CCDCOPRU == resultadoGrabar.CCDCOPRU && dtoPreTiradorPru.CCDPRECINS_PRU == resultadoGrabar.CCDPRECINS_PRU )
				{
					//2) Al localizar resultado -> Actualizar/Modificar (evaluando si ya existen datos o no)
					DtoPreTiradorTanda tanda = dtoPreTiradorPru.getTanda(resultadoGrabar.CCDCOPRUTANDA);
					
					if( tanda != null )
					{
						DtoPreResultado temp = new DtoPreResultado();
						
						temp.CCDCOPRUTANDA = resultadoGrabar.CCDCOPRUTANDA;
						temp.CCDPRECINS_PRU = resultadoGrabar.CCDPRECINS_PRU;
						// Keeps the tanda's existing result code, or -1 when it has no result yet.
						temp.CCDRESULTADO = tanda.resultados != null ? tanda.resultados.CCDRESULTADO : this.emptyValue;
						
						List<DtoPreResultado.fase> fases = new ArrayList<DtoPreResultado.fase>();
						
						DtoPreResultado.fase fase = null;
						
						if( tanda.resultados != null && tanda.resultados.fases != null )
						{
							// Copies every existing phase into the new list and remembers the one
							// whose code matches, so other phases survive the rewrite.
							for(DtoPreResultado.fase temporal : tanda.resultados.fases)
							{
								fases.add(temporal);
								
								if( temporal.CCDCOPRU_FASE == resultadoGrabar.CCDCOPRU_FASE )
									fase = temporal;
							}
						}
						
						// A phase not stored before is appended with no series yet.
						if( fase == null )
						{
							fase = new DtoPreResultado.fase();
							fase.CCDCOPRU_FASE = resultadoGrabar.CCDCOPRU_FASE;
							fases.add(fase);
						}
						
						List<DtoPreResultado.fase.serie> series = new ArrayList<DtoPreResultado.fase.serie>();
						
						if( fase.series != null )
						{
							for(DtoPreResultado.fase.serie serie : fase.series)
							{
								// Drops any stored series with the same CCDCOPRU_FA_SERIE so the
								// saved one replaces it rather than duplicating it; e.g. stored
								// series 1 and 2 plus a save for 2 gives 1, then the new 2.
								if( serie.CCDCOPRU_FA_SERIE != resultadoGrabar.CCDCOPRU_FA_SERIE )
									series.add(serie);
							}
						}
						
						series.add(resultadoGrabar.serie1);
						
						// With an interruption, serie2 and then serie3 are appended after serie1,
						// and serie3's CTIPO_INTER is first set to 0 when serie3 exists.
						if( resultadoGrabar.HayInterrupcion )
						{
							series.add(resultadoGrabar.serie2);
							
							if( resultadoGrabar.serie3 != null )
								resultadoGrabar.serie3.CTIPO_INTER = 0;
							
							series.add(resultadoGrabar.serie3);
						}
						
						fase.series = series.toArray(new DtoPreResultado.fase.serie[0]);		
						temp.fases = fases.toArray(new DtoPreResultado.fase[0]);
	
						// The tanda gets a new result object, but the phase objects inside it are
						// the same ones as before, the matching one now holding the new series
						// array.
						tanda.resultados = temp;
						
						cresp = 1;
					}						
					
					found = true;
					break;
				}
			}
			
			if( found )
			{
				break;
			}
		}		
		
		return cresp;
	}
}
