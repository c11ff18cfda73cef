/*
 * Holds one element's scoring result for a stage and exposes it to ksoap2 as twelve indexed SOAP
 * properties. The serializer first asks getPropertyCount how many there are. For each index it
 * then takes the name and type from getPropertyInfo and the value from getProperty, so the two
 * switches must agree index by index. Values only go out, because setProperty stores nothing.
 * getRounds works out the rounds fired from the four score columns and the misses.
 */
package aig.mssc.webservice.datos;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class DtoStageResultadoElemento implements KvmSerializable, Serializable {
    private static final long serialVersionUID = -6057999576844646634L;

    public int Cod_Elemento;
    public int CCDTARGET;
    public int MULTIPLICADOR;
    public boolean CDISSAPERING;
    public int CA;
    public int CB;
    public int CC;
    public int CD;
    public int Miss;
    public int N_S;
    public int ErrorProcedimiento;
    public String Comentario;

    //Nos devuelve las rondas efectuadas: suma de impactos y fallos
    public int getRounds() {
        // Adds the four hit columns and Miss; N_S and ErrorProcedimiento are not counted. Example:
        // CA=3, CB=1, CC=0, CD=0, Miss=2 gives 6.
        int rdas = CA + CB + CC + CD + Miss;
        return rdas;
    }

    /**
     * Not among the twelve properties, so the SOAP serializer never writes it; only Java
     * serialization carries it.
     */
    public String _posbyelement;

    @Override
    public Object getProperty(int index) {
        // Each index must name the same field as the matching case in getPropertyInfo. Primitives
        // are boxed to Integer or Boolean here, and an index outside 0 to 11 gives null.
        switch (index) {
            case 0:
                return Cod_Elemento;
            case 1:
                return this.CCDTARGET;
            case 2:
                return this.MULTIPLICADOR;
            case 3:
                return this.CDISSAPERING;
            case 4:
                return CA;
            case 5:
                return CB;
            case 6:
                return CC;
            case 7:
                return CD;
            case 8:
                return Miss;
            case 9:
                return N_S;
            case 10:
                return ErrorProcedimiento;
            case 11:
                return Comentario;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo; raising it without
        // adding both cases would send nulls with no name.
        return 12;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
        // Fills in the name and type the serializer writes for each index; an unknown index leaves
        // info untouched.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Cod_Elemento";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CCDTARGET";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MULTIPLICADOR";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "CDISSAPERING";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CA";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CB";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CC";
                break;
            case 7:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CD";
                break;
            case 8:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Miss";
                break;
            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "N_S";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ErrorProcedimiento";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Comentario";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // No se asignan propiedades por índice
    }

}
