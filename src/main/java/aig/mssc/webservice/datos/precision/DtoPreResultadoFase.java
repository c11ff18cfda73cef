package aig.mssc.webservice.datos.precision;

/**
 * Series of one phase. Callers check series for null before walking it.
 */
public class DtoPreResultadoFase {
	public int CCDCOPRU_FASE;
	public DtoPreResultadoFaseSerie[] series;
}
