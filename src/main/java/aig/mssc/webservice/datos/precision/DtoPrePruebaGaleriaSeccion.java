/*
 * Holds one gallery section's id, description, seat list and seat total, and prints them as
 * "description(seats)=>total".
 */
package aig.mssc.webservice.datos.precision;

import java.io.Serializable;

public class DtoPrePruebaGaleriaSeccion implements Serializable {
	private static final long serialVersionUID = 7342545019066597351L;
    public int CCDPRUGALERIASECCION;
	public String Descripcion; 
	public String Puestos;   
	public int PuestosTotales;      
	
	@Override
	public String toString() {
		return Descripcion + "("+Puestos+")" + "=>" + PuestosTotales;			
	}
}
