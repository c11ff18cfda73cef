package aig.mssc.webservice.datos;

import app.MsscUtils;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Transfer object for a shooter's check-in. A stage is meant to appear in at most one of
 * Stages_Ausencias and Stages_Presentados.
 */
@SuppressWarnings("rawtypes")
public class DtoTiradorCheck implements KvmSerializable {
    public int CCDINSCRIPCION;
    public boolean Presentado;
    public Date Fecha;
    public Integer[] Stages_Ausencias;
    public Integer[] Stages_Presentados;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.CCDINSCRIPCION;
            case 1:
                return this.Presentado;
            case 2:
                return this.Fecha;
            case 3:
                // Arrays are wrapped so ksoap2 can send them as a list of int items.
                return MsscUtils.wrapArray(this.Stages_Ausencias, "Stages_Ausencias", "int");
            case 4:
                return MsscUtils.wrapArray(this.Stages_Presentados, "Stages_Presentados", "int");
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the number of cases in getProperty and getPropertyInfo.
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CCDINSCRIPCION";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Presentado";
                break;
            case 2:
                info.type = Date.class;
                info.name = "Fecha";
                break;
            case 3:
                info.type = "Integer[]";
                info.name = "Stages_Ausencias";
                break; //el array se envía envuelto mediante MsscUtils.wrapArray en getProperty
            case 4:
                info.type = "Integer[]";
                info.name = "Stages_Presentados";
                break; //el array se envía envuelto mediante MsscUtils.wrapArray en getProperty
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    /**
     * Stage 0 is ignored. A stage already listed is not added twice. It is then removed from the
     * present list so it is not in both.
     */
    public void addAusencia(int stage_Id) {
        if (stage_Id == 0) return;

        //inicializo con array vacio por si el campo aun no esta inicializado
        Stages_Ausencias = MsscUtils.firstNonNull(Stages_Ausencias, new Integer[]{});
        // Arrays.asList is fixed size, so it is copied into a LinkedList before adding.
        List<Integer> data = new LinkedList<Integer>(Arrays.asList(Stages_Ausencias));
        if (!data.contains(stage_Id)) {
            data.add(stage_Id);
            // The field gets a new array, so an array previously assigned here is never modified.
            Stages_Ausencias = data.toArray(new Integer[]{});
        }

        removePresentado(stage_Id);
    }

    public void removeAusencia(int stage_IdToRemove) {
        // Stage 0 is ignored, and an absent value leaves the array unchanged.
        if (stage_IdToRemove == 0) return;

        //inicializo con array vacio por si el campo aun no esta inicializado
        Stages_Ausencias = MsscUtils.firstNonNull(Stages_Ausencias, new Integer[]{});
        List<Integer> data = new LinkedList<Integer>(Arrays.asList(Stages_Ausencias));
        if (data.contains(stage_IdToRemove)) {
            data.remove((Integer) stage_IdToRemove); //el casting a Integer hace que se borre por valor y no por posición
            Stages_Ausencias = data.toArray(new Integer[]{});
        }
    }

    /**
     * Mirror of addAusencia: adds once, then removes the stage from the absences.
     */
    public void addPresentado(int stage_Id) {
        if (stage_Id == 0) return;

        //inicializo con array vacio por si el campo aun no esta inicializado
        Stages_Presentados = MsscUtils.firstNonNull(Stages_Presentados, new Integer[]{});
        List<Integer> data = new LinkedList<Integer>(Arrays.asList(Stages_Presentados));
        if (!data.contains(stage_Id)) {
            data.add(stage_Id);
            Stages_Presentados = data.toArray(new Integer[]{});
        }

        removeAusencia(stage_Id);
    }

    /**
     * Does not touch the absences, so removing a present stage leaves it in neither list.
     */
    public void removePresentado(int stage_IdToRemove) {
        if (stage_IdToRemove == 0) return;
        //inicializo con array vacio por si el campo aun no esta inicializado
        Stages_Presentados = MsscUtils.firstNonNull(Stages_Presentados, new Integer[]{});
        List<Integer> data = new LinkedList<Integer>(Arrays.asList(Stages_Presentados));
        if (data.contains(stage_IdToRemove)) {
            data.remove((Integer) stage_IdToRemove); //el casting a Integer hace que se borre por valor y no por posición
            Stages_Presentados = data.toArray(new Integer[]{});
        }
    }
}
