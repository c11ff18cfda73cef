package aig.mssc.webservice.mensajes;

import app.App;
import app.MsscUtils;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;

/**
 * Message between arbitros, sent as "msg" (MensajeSend) and received from MensajesGet. A
 * cod_mensaje of 0 means the message is new. Indexes 0 to 3 must match in getProperty and
 * getPropertyInfo.
 */
public class DtoMsg implements KvmSerializable {
    public int cod_mensaje;
    public DtoMsgAddress from;
    public DtoMsgAddress[] to;
    public String msg;

    /**
     * True when codigo is one of the recipients.
     */
    public boolean esDestinatario(int codigo) {
        if (to != null) {
            for (DtoMsgAddress address : to) {
                if (address != null && address.codigo == codigo) return true;
            }
        }
        return false;
    }

    /**
     * Reception date of the recipient codigo, or null when it is not a recipient or has not
     * received the message yet.
     */
    public Date getFechaRecibido(int codigo) {
        if (to != null) {
            for (DtoMsgAddress address : to) {
                if (address != null && address.codigo == codigo) return address.Fecha;
            }
        }
        return null;
    }

    /**
     * Recipients as "Apellidos, Nombre" (the code when the arbitro is unknown). With fechas, each
     * received one is followed by its reception date. With html the names are bold and one per
     * line; otherwise they are separated by commas.
     */
    public String getPara(boolean fechas, boolean html) {
        String res = "";
        if (to == null) return res;

        for (DtoMsgAddress address : to) {
            if (address == null) continue;
            String nombre = App.getValidState().competition.getArbitroNombreApellidos(address.codigo);
            if (nombre == null) nombre = String.valueOf(address.codigo);

            if (res.length() > 0) res += html ? "<BR>" : ", ";
            res += html ? "<b>" + nombre + "</b>" : nombre;
            if (fechas && address.Fecha != null) {
                res += " (" + MsscUtils.formatDate(address.Fecha, "dd/MM/yyyy HH:mm") + ")";
            }
        }
        return res;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.from;
            case 1:
                // Null or empty to gives null, so no recipient elements are written. Otherwise
                // each one becomes a "regMsgAddress" child.
                if (to != null && to.length > 0) {
                    SoapObject array = new SoapObject("", "to");
                    for (int k = 0; k < to.length; k++) {
                        array.addProperty("regMsgAddress", to[k]);
                    }
                    return array;
                }
                return null;
            case 2:
                return this.msg;
            case 3:
                return this.cod_mensaje;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the number of cases in getProperty and getPropertyInfo.
        return 4;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = DtoMsgAddress.class;
                info.name = "from";
                break;
            case 1:
                info.type = "to[]";
                info.name = "to";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "msg";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "cod_mensaje";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
