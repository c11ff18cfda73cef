/*
 * Holds one shot record (its number, time since start and split) plus sensitivity, frequency and
 * date fields, and exposes only the first three to ksoap marshalling through KvmSerializable.
 * getPropertyCount, getProperty and getPropertyInfo share the index order 0 NumeroDisparo, 1
 * TiempoDesdeInicio, 2 Split, so a change to one must be mirrored in the other two.
 */
package aig.mssc.webservice.datos;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

public class DtoDisparo implements KvmSerializable,Serializable,Cloneable
{
	private static final long serialVersionUID = -9216857859869531609L;
		
	
	public int NumeroDisparo;
	public float TiempoDesdeInicio;
	public float Split;
	
	public float Sensibilidad_in;	
	public float Fecuencia_in;
	public float Sensibilidad_out;	
	public int Sensibilidad_decimales;
	
	public Date FDisparo;
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so a clone shares the same FDisparo Date instance
		// with the original.
		return ((DtoDisparo)super.clone());
	}
	
	public DtoDisparo()
	{

	}

	public int getNumeroDisparo()
	{
		return NumeroDisparo;
	}

	public void setNumeroDisparo(int numeroDisparo)
	{
		NumeroDisparo = numeroDisparo;
	}

	public float getTiempoDesdeInicio()
	{
		return TiempoDesdeInicio;
	}

	public void setTiempoDesdeInicio(float tiempoDesdeInicio)
	{
		TiempoDesdeInicio = tiempoDesdeInicio;
	}

	public float getSplit()
	{
		return Split;
	}

	public void setSplit(float split)
	{
		Split = split;
	}
	@Override
	public Object getProperty(int index)
	{
		// Primitives are boxed to Integer or Float; any index outside 0 to 2 returns null.
		Object res = null;
		switch(index)
		{		
		case 0:
			res=NumeroDisparo;
			break;
		case 1:
			res = TiempoDesdeInicio;
			break;
		case 2:
			res = Split;
			break;
		}
		return(res);
	}

	@Override
	public int getPropertyCount()
	{
		return(3);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		// An index outside 0 to 2 leaves info unchanged.
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NumeroDisparo";
			break;
		case 1:
			info.type = Float.class;
			info.name = "TiempoDesdeInicio";
			break;
		case 2:
			info.type = Float.class;
			info.name = "Split";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1)
	{
		// Valores recibidos se ignoran
	}
}
