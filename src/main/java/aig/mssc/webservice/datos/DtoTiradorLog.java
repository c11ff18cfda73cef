package aig.mssc.webservice.datos;

import app.App;
import app.MsscUtils;

import java.util.Date;

public class DtoTiradorLog {
    public int Tipo;
    public String Tipo_descripcion;
    public Date Fecha;
    public String log;

    @Override
    public String toString() {
        //Devuelvo el html del mensaje que se puede mostrar por pantalla
        return "<small><strong><font color='white'>" + MsscUtils.formatDate(Fecha, "dd/MM/yyyy HH:mm:ss") + "</strong> " + Tipo_descripcion.toUpperCase(App.getValidState().language) + "</font><BR>" + log + "</small><BR>";
    }
}
