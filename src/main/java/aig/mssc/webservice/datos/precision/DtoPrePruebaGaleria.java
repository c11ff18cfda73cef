/*
 * Models a gallery with its seat list, seat total, sections and date window, and renders it as an
 * HTML fragment. The nested Rango expands seat text such as "1,3,5-9" into sorted numbers and
 * compresses them back. Rango holds one string that Parse overwrites, so GetRangoParsed changes
 * the object it reads.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.MsscUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DtoPrePruebaGaleria  implements Serializable {
	private static final long serialVersionUID = 7741256983565702162L;

    public int    CCDCOPRUGALERIA;
    public String Descripcion; 
    public String Puestos;   
    public int PuestosTotales;    
    public DtoPrePruebaGaleriaSeccion[] Secciones;
    
    public Date CFDesde;
    public Date CFHasta;
    	
	@Override
	public String toString(){
		String sFechas = "<BR>" +  "<small>" + MsscUtils.formatDate(CFDesde, "dd/MM/yyyy HH:mm") + " - " + MsscUtils.formatDate(CFHasta, "dd/MM/yyyy HH:mm") + "</small>";
		String sSecciones = "";
		// A null or empty section array adds nothing; otherwise each section gets an indented,
		// upper-cased line plus its own seat total in parentheses.
		if (Secciones!= null && Secciones.length > 0){
			for (DtoPrePruebaGaleriaSeccion seccion: Secciones){	
				sSecciones+= "<BR>" + "&nbsp;&nbsp;" + seccion.toString().toUpperCase(App.getValidState().language) + " (" + seccion.PuestosTotales + ")";
			}
		}
		return Descripcion + "(" + Puestos + ")" + " => " + PuestosTotales + sFechas + sSecciones;
	}

	public static class Rango {
		public String sRango;
		
		public Rango(String sRango){
			this.sRango = sRango;		
		}
		
		/**
		 * Rewrites sRango in place, so "9,5-7" becomes "5-7,9"; blank text becomes empty.
		 */
		public void Parse(){
			if (!MsscUtils.isBlank(this.sRango)){
				ArrayList<Integer> arrNros = getListInt();
				this.sRango = getRango(arrNros);
			}else{
				this.sRango = "";
			}
		}
		
		public String GetRangoParsed(){
			Parse();
			return this.sRango;
		}
		
		/**
		 * Counts the expanded numbers with duplicates included, so "1-3,3" gives 4.
		 */
		public short GetNumTotal(){
			if (!MsscUtils.isBlank(this.sRango))
				return (short) getListInt().size();
			else
				return 0;
		}
		
		public boolean NumEnRango(int numero){
			ArrayList<Integer> arrRango = getListInt();			
			return arrRango.contains(numero);
		}
		
		
		
	    /*
	    * Se parsea la forma string: "1,3,5-9,20-22,99" con los nros del rango y se devuelve 
	    * un array con cada nro.
	    */           
		public ArrayList<Integer> getListInt() {	      
			ArrayList<Integer> arrRango = new ArrayList<Integer>();
			String[] arrPuestos = sRango.split(",");
		
			for (String spuesto : arrPuestos) {
				if (spuesto.indexOf('-') > -1){	           	                  
					// Only the text before the first dash and after the last dash is read; callers
					// treat -1 from getInt as a piece that did not parse.
					String[] arrSSPuesto = spuesto.split("-");				
					int numIni = getInt(arrSSPuesto[0]);
					int numFin = getInt(arrSSPuesto[arrSSPuesto.length -1]);								
					// A reversed span such as "9-5" adds nothing, and when one end fails to parse
					// only the other end is kept.
					if (numIni != -1 && numFin != -1){	
						int nro = numIni;
						while (nro <= numFin){	            		
							arrRango.add(nro);					
							nro++;
						}
					}else if (numIni != -1){
						arrRango.add(numIni);
					}else if (numFin != -1){
						arrRango.add(numFin);
					}	           	           		
				}else{
					int puesto = getInt(spuesto);
	 	            if (puesto != -1) arrRango.add(puesto);
				}
			}	       
			java.util.Collections.sort(arrRango);
			return arrRango;	            
		}
		
	    private String getRango(ArrayList<Integer>  arrNros) {
			String sRango = "";
			//ordenamos por las dudas, igualmente acumuló ordenado
			java.util.Collections.sort(arrNros);
			// nroAnt starts the current run and contFilas counts its members, so nroAnt +
			// contFilas is the number that would extend the run.
			int nroAnt, actPuesto, ultPuesto= -1, contFilas = 0;	
			nroAnt = -1;
			boolean primerPuesto = true;
			boolean ulito = false;
			for (int puesto : arrNros) {
				if (primerPuesto){
					sRango+= puesto;
					nroAnt = puesto;
					primerPuesto = false;
				}
				
				actPuesto = puesto;
				// For [1,3,5,6,7,8,9], 3 exceeds 1+1, so the one-number run closes with ",3",
				// while 6 to 9 each equal 5+contFilas and extend the run; a longer run closes by
				// writing "-" and its last value.
				if (actPuesto > (nroAnt + contFilas ) || ulito){
					if (contFilas== 1){
						sRango += "," + puesto;
						contFilas = 0;	                        	
						nroAnt = puesto;
						ulito = false;
					}else{
						 sRango += "-" + ultPuesto + "," + puesto;
						 contFilas = 0;
						 nroAnt = puesto;
						 ulito = false;
					}   				
				}else{
					// A run that reaches the end of the list is closed here, which gives
					// "1,3,5-9".
					if(arrNros.indexOf(puesto) == arrNros.size()-1 && puesto == ultPuesto+1) sRango += "-" + puesto;
				}
				contFilas++;
				ultPuesto = puesto;
			}
			 return sRango;
		}
	    
	    private int getInt(String strNro) {
			return MsscUtils.parseIntSafe(strNro);
		}
	}
}
