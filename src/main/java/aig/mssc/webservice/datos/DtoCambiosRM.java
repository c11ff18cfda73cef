/*
 * Carries the change fields for one registration and stage, and exposes them to ksoap2 as fifteen
 * indexed SOAP properties. ksoap2 walks index 0 to getPropertyCount()-1. It calls getPropertyInfo
 * for each name and type and getProperty for each value, so the two switches and the count must
 * agree.
 */
package aig.mssc.webservice.datos;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class DtoCambiosRM implements KvmSerializable {

	public int Cod_Inscripcion;
	/**
	 * Every field except Cod_Inscripcion starts at -1, so a field left untouched is sent as -1
	 * rather than 0.
	 */
	public int Cod_Stage = -1;
	public int Num_Stage = -1;
	public int CambioEscuadra = -1;
	public int Factor = -1;
	public int Division = -1;
	public int Categoria = -1;
	public int Equipo_no_open = -1;
	public int Verif_Equipo_OK = -1;
	public int Descalificado = -1;
	public int Cod_ReglaDQ = -1;
	public int Retirado = -1;
	public int Presentado = -1;
	
	public String Observaciones;
	
	/**
	 * Serialized at index 13 as a nested list. The index order is not the field order: Categoria,
	 * declared after Division, is index 14.
	 */
	public DtoTiradorDQ_pend[] dq_pendiente_autorizacion_anulados; 

	
	@Override
	public Object getProperty(int index) {
		Object result = null;
		switch(index)
		{
		case 0:
			result = Cod_Inscripcion;
			break;
		case 1:
			result = Cod_Stage;
			break;
		case 2:
			result = Num_Stage;
			break;
		case 3:
			result = CambioEscuadra;
			break;
		case 4:
			result = Factor;
			break;
		case 5:
			result = Division;
			break;
		case 6:
			result = Equipo_no_open;
			break;
		case 7:
			result = Verif_Equipo_OK;
			break;
		case 8:
			result = Descalificado;
			break;
		case 9:
			result = Cod_ReglaDQ;
			break;
		case 10:
			result = Retirado;
			break;
		case 11:
			result = Observaciones;
			break;
		case 12:
			result = Presentado;
			break;
		case 13:
			// A null or empty list yields a null property instead of an empty SoapObject. Each
			// element is added under the item name DQ_Pendientes.
			if (dq_pendiente_autorizacion_anulados != null && dq_pendiente_autorizacion_anulados.length>0) {
				SoapObject array = new SoapObject("", "dq_pendiente_autorizacion_anulados");
				for (int k=0;k<dq_pendiente_autorizacion_anulados.length;k++) {
					array.addProperty("DQ_Pendientes", dq_pendiente_autorizacion_anulados[k]);
				}
				result = array;
			}
			break;
		case 14:
			result = Categoria;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 15;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo p) {
		switch(i)
		{
		case 0:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Cod_Inscripcion";
			break;
		case 1:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Cod_Stage";
			break;
		case 2:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Num_Stage";
			break;
		case 3:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "CambioEscuadra";
			break;
		case 4:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Factor";
			break;
		case 5:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Division";
			break;
		case 6:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Equipo_no_open";
			break;
		case 7:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Verif_Equipo_OK";
			break;
		case 8:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Descalificado";
			break;
		case 9:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Cod_ReglaDQ";
			break;
		case 10:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Retirado";
			break;
		case 11:
			// Observaciones is the only string property; all the others are integers, apart from
			// the index 13 list.
			p.type = PropertyInfo.STRING_CLASS;
			p.name = "Observaciones";
			break;
		case 12:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Presentado";
			break;
		case 13:
			// A custom array type name, not a PropertyInfo class; it pairs with the SoapObject
			// named dq_pendiente_autorizacion_anulados built in getProperty.
			p.type = "dq_pendiente_autorizacion_anulados[]";
			p.name = "dq_pendiente_autorizacion_anulados";
			break;
		case 14:
			p.type = PropertyInfo.INTEGER_CLASS;
			p.name = "Categoria";
			break;
		}
	}

	/**
	 * Every index is accepted and discarded, so deserializing a response leaves the fields at
	 * their current values.
	 */
	@Override
	public void setProperty(int index, Object arg1) {
		switch(index)
		{
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			break;
		case 9:
			break;
		case 10:
			break;
		case 11:
			break;
		case 12:
			break;
		case 13:
			break;
		case 14:
			break;
		}
	}
}
