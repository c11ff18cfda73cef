/*
 * Carries one series result of a stage and exposes seven of its fields to ksoap2 as indexed SOAP
 * properties: Serie, the two times, MISS, PRO, the stop-plate flag and the comment. For each index
 * below getPropertyCount, the serializer pairs the name and type from getPropertyInfo with the
 * value from getProperty, so both switches must keep the same order. The copy constructor clones
 * those seven fields, and _best stays outside the property list.
 */
package aig.mssc.webservice.datos;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class DtoStageResultadoString implements KvmSerializable, Serializable {
    private static final long serialVersionUID = -6057999576844646634L;

    public DtoStageResultadoString() {
    }

    /**
     * A null source leaves every field at its default. Otherwise the seven SOAP fields are copied
     * but _best is not, so a copy always starts with _best false.
     */
    public DtoStageResultadoString(DtoStageResultadoString copy) {
        if (copy != null) {
            this.Serie = copy.Serie;
            this.Tiempo = copy.Tiempo;
            this.TiempoAgr = copy.TiempoAgr;
            this.MISS = copy.MISS;
            this.PRO = copy.PRO;
            this.MISS_STOP_PLATE = copy.MISS_STOP_PLATE;
            this.COMENTARIO = copy.COMENTARIO;
        }
    }

    public int Serie;
    public float Tiempo;
    public float TiempoAgr;
    public int MISS;
    public int PRO;
    public boolean MISS_STOP_PLATE;
    public String COMENTARIO;

    /**
     * Not part of the property list, so it is never sent over SOAP.
     */
    public boolean _best;


    @Override
    public Object getProperty(int index) {
        // Tiempo and TiempoAgr come back boxed as Float, matching the Float.class type declared
        // for indexes 1 and 2; unknown indexes give null.
        switch (index) {
            case 0:
                return this.Serie;
            case 1:
                return this.Tiempo;
            case 2:
                return this.TiempoAgr;
            case 3:
                return this.MISS;
            case 4:
                return this.PRO;
            case 5:
                return this.MISS_STOP_PLATE;
            case 6:
                return this.COMENTARIO;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Serie";
                break;
            case 1:
                info.type = Float.class;
                info.name = "Tiempo";
                break;
            case 2:
                info.type = Float.class;
                info.name = "TiempoAgr";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MISS";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "PRO";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "MISS_STOP_PLATE";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "COMENTARIO";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
