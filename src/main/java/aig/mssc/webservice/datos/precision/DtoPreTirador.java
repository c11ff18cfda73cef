/*
 * Represents a shooter with their test enrolments, plus helpers to find an enrolment or tanda by
 * key or by the test and tanda selected in App.getValidState(). The static helpers search an array
 * of shooters by CCDPRECINS_PRU and stop at the first match through a labelled break. The _last
 * fields and the nested Plato hold local display state, and Plato sums shots from its result's
 * serie1.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.MsscUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DtoPreTirador implements Serializable {
	private static final long serialVersionUID = -7881102066678344732L;
	public int                  CCDPRECINSCRIPCION;
    public String               NInscripcion;
    public String               Apellidos;
    public String               Nombre;
    public String               Pais_Sigla;
    public String               Pais_img;
    public DtoPreTiradorPru[] 	Pruebas;
    
    public String 				_last_SeccionName;
    public String 				_last_GalleryName;
    public int 					_last_Puesto;
    public int 					_last_CCDPRUGALERIASECCION; 
    public int 					_last_CCDCOPRUGALERIA; 
	public Plato 				_plato;

	
	
	/**
	 * Returns the first enrolment with the given CCDCOPRU, or null when Pruebas is null or nothing
	 * matches.
	 */
	public DtoPreTiradorPru getPruebabyCCD(int ccdcopru){
		DtoPreTiradorPru out = null;
		if(this.Pruebas != null){
			for (DtoPreTiradorPru pru : Pruebas) {
				if(pru.CCDCOPRU == ccdcopru){
					out = pru;
					break;
				}
			}
		}
		return out;
	}
	
	public DtoPreTiradorPru getPruebaSelected(){
		DtoPreTiradorPru out = null;
		// With no selected prueba the key becomes 0, so only an enrolment with CCDCOPRU 0 would
		// match.
		int ccdcopru = App.getValidState().precisionState.prueba != null ? App.getValidState().precisionState.prueba.CCDCOPRU : 0;
		if(this.Pruebas != null){
			for (DtoPreTiradorPru pru : Pruebas) {
				if(pru.CCDCOPRU == ccdcopru){
					out = pru;
					break;
				}
			}
		}
		return out;
	}
	
	public DtoPreTiradorTanda getTandaSelected() {
		DtoPreTiradorTanda out = null;
		DtoPreTiradorPru pru = this.getPruebaSelected();
		
		// Both this shooter's enrolment in the selected prueba and that prueba's selected tanda
		// are needed. If either is missing, the result is null.
		DtoPreTanda tanda = App.getValidState().precisionState.prueba != null ? App.getValidState().precisionState.prueba.getTandaSelected() : null;
		if (pru != null && tanda != null)
			out = pru.getTanda(tanda.CCDCOPRUTANDA);
		
		return out;
	}
		
	public static DtoPreTirador getTiradorbyPru(DtoPreTirador[] tiradores, int CCDPRECINS_PRU){
		DtoPreTirador out = null;
		if(tiradores != null){
			search:
			for (DtoPreTirador tirador : tiradores) {
				// Each shooter's Pruebas must be non-null, since the inner loop reads it directly.
				for (DtoPreTiradorPru tiradorPru : tirador.Pruebas) {
					if(tiradorPru.CCDPRECINS_PRU == CCDPRECINS_PRU){
						out = tirador;
						break search;
					}
				}
			}			
		}
		return out;
	}
	
	public static DtoPreTiradorPru getTiradorPru(DtoPreTirador[] tiradores, int CCDPRECINS_PRU){
		DtoPreTiradorPru out = null;
		if(tiradores != null){
			final int l = tiradores.length;
			search:
			for (int i = 0; i < l; i++) {						
					DtoPreTiradorPru[] pruebas	= tiradores[i].Pruebas;
					for (DtoPreTiradorPru pru : pruebas) {
						if(pru.CCDPRECINS_PRU == CCDPRECINS_PRU) {
							out = pru;
							break search;
						}
					}
			}
		}
		
		return out;
	}
	
	/**
	 * True only if the enrolment with this CCDPRECINS_PRU lists a tanda with the given
	 * CCDCOPRUTANDA. Pruebas and Tandas are iterated without null checks.
	 */
	public static boolean isTiradorTanda(DtoPreTirador[] tiradores, int CCDPRECINS_PRU, int CCDCOPRUTANDA){

		boolean out = false;
		
		if(tiradores != null){
			final int l = tiradores.length;
			search:
			for (int i = 0; i < l; i++) {						
					DtoPreTiradorPru[] pruebas	= tiradores[i].Pruebas;
					for (DtoPreTiradorPru pru : pruebas) {
						if(pru.CCDPRECINS_PRU == CCDPRECINS_PRU) {
							for (DtoPreTiradorTanda tanda : pru.Tandas) {
								if(tanda.CCDCOPRUTANDA == CCDCOPRUTANDA){
									out = true;
									break search;
								}
							}
							
						}
					}
			}
		}
		
		return out;
	}

	/**
	 * A local scoring summary for one shooter. Every count reads only serie1 of resultado and
	 * returns 0 when resultado, serie1 or its shots are missing.
	 */
	public static class Plato {

		public DtoPreResultadoGrabar 				resultado;
		public ArrayList<DtoPreResultado.fase.serie.dis>	Disparos;
		
		
		public boolean esFirmado(){
			boolean res = false;
			// A result counts as signed when it carries a non-blank CertificadoGUID.
			if(resultado != null && !MsscUtils.isBlank(resultado.CertificadoGUID))
				res = true;
			return res;
		}
		
		public int getTotalInterrupciones(){
			int total 	= 0;
			if(resultado != null)
				total 	= resultado.TotalInterrupciones;

			return total;
		}
		
		public int getTotalPlatosPuntuados(){
			int total = 0;
			if(resultado != null && resultado.serie1!=null && resultado.serie1.disparos != null){
				for (DtoPreResultado.fase.serie.dis dis : resultado.serie1.disparos) {
					if(dis.Puntuado)
						total++;
				}
			}
			return total;
		}
		
		public int getTotalPlatosRotos(){
			int total = 0;
			if(resultado != null && resultado.serie1!=null && resultado.serie1.disparos != null){
				for (DtoPreResultado.fase.serie.dis dis : resultado.serie1.disparos) {
					// A plate counts as broken when it is scored with at least 1 point.
					if(dis.Puntuado && dis.Puntos >= 1)
						total++;
				}
			}
			return total;
		}
		
		public int getTotalPuntos(){
			int total = 0;
			if(resultado != null && resultado.serie1!=null && resultado.serie1.disparos != null){
				for (DtoPreResultado.fase.serie.dis dis : resultado.serie1.disparos) {
					if(dis.Puntuado)
						total += (int) dis.Puntos;
				}
			}
			return total;
		}
	}
}
