package aig.mssc.webservice.datos.precision;

import java.io.Serializable;

public class DtoPreResultado  implements Serializable {

	private static final long serialVersionUID = -8085387091731551505L;

	public int CCDRESULTADO;
	public int CCDCOPRUTANDA;
	public int CCDPRECINS_PRU;
	public DtoPreResultadoFase[] fases;
	
	
	/**
	 * Returns a count of scored shots, not of series. Series with an interruption are skipped, and
	 * null fases or series count as zero.
	 */
	public int getSeriesPuntuadas() {
		int seriesPuntuadas = 0;
		if (this.fases != null) {
			for (DtoPreResultadoFase fase : this.fases) {
				if (fase.series != null) {
					for (DtoPreResultadoFaseSerie serieres : fase.series) {
						if (!serieres.HayInterrupcion)
							seriesPuntuadas = seriesPuntuadas + serieres.TotalDisparosPuntuados();
					}
				}
			}
		}				
		return seriesPuntuadas;
	}
	
	
	/**
	 * A tipoInter of zero or less matches only series whose CTIPO_INTER is 0. A positive value
	 * needs an exact match. Returns the first match, or null.
	 */
	public DtoPreResultadoFaseSerie getSeriebyCCD(int serieCCD, int tipoInter) {
		if (fases != null){
			for (DtoPreResultadoFase fase : fases){
				if (fase.series != null){
					for (DtoPreResultadoFaseSerie serie : fase.series){
						if (serie.CCDCOPRU_FA_SERIE == serieCCD)
							if ((tipoInter <= 0 && serie.CTIPO_INTER == 0) || (serie.CTIPO_INTER == tipoInter))
								return serie;
					}
				}
			}
		}
		return null;
	}
}
