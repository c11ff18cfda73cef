/*
 * Holds a stage number, a stage code, a rule code and an active flag, and writes them to ksoap2 as
 * four indexed SOAP properties. The serializer reads the count, then pairs each name and type from
 * getPropertyInfo with the value from getProperty. Nothing is read back, because setProperty
 * ignores its input.
 */
package aig.mssc.webservice.datos;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class DtoTiradorDQ_pend implements KvmSerializable {
    public int n_stage;
    public int cod_stage;
    public int ccdrule;
    public boolean active;

    @Override
    public Object getProperty(int index) {
        // Indexes 0 to 3 must name the same fields as in getPropertyInfo; any other index gives
        // null.
        switch (index) {
            case 0:
                return this.n_stage;
            case 1:
                return this.cod_stage;
            case 2:
                return this.ccdrule;
            case 3:
                return this.active;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the cases in both switches, or the serializer will ask for indexes
        // that have no name or value.
        return 4;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "n_stage";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "cod_stage";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ccdrule";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "active";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
