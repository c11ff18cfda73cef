package aig.mssc.webservice.mensajes;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

/**
 * Sender or recipient of a message (regMsgAddress). codigo is the arbitro's code; Fecha is the
 * sending date for the sender and the reception date for a recipient (null while not received).
 */
public class DtoMsgAddress implements KvmSerializable {
    public int codigo;
    public Date Fecha;

    public DtoMsgAddress() {
    }

    public DtoMsgAddress(int codigo, Date fecha) {
        this.codigo = codigo;
        this.Fecha = fecha;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.codigo;
            case 1:
                return this.Fecha;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the number of cases in getProperty and getPropertyInfo.
        return 2;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "codigo";
                break;
            case 1:
                info.type = Date.class;
                info.name = "Fecha";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
