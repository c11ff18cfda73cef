package com.zalviro.interfaces.training;

import java.util.ArrayList;
import java.util.Date;

//Clase que guarda la planificacion de los entrenamientos
public class TrainingPlaning {


    //Devuele la Programacion segun su código
    public TrainingPlaning.Programacion getProgramacion(int codprogramacion) {
        // Returns the first programacion with a matching code, or null when there is none or
        // entrenamientos is null.
        if (entrenamientos != null) {
            //Recorro el array completo
            for (TrainingPlaning.Programacion p : entrenamientos) {
                if (p.CCDTRA_PROGRAMACION == codprogramacion) {
                    return p;
                }
            }
        }
        return null;
    }

    //Devuelve los días calendarios que tiene el conjunto de los entrenamientos
    public TrainingPlaning.Evento[] getDays() {
        // Flattens every programacion's events into one array, which is empty rather than null
        // when there are none. The returned events are the same objects: each one has
        // CCDTRA_PROGRAMACION overwritten with its owner's code.
        ArrayList<TrainingPlaning.Evento> ret = new ArrayList<>();
        if (entrenamientos != null) {
            //Recorro el array completo
            for (TrainingPlaning.Programacion p : entrenamientos) {
                if (p.eventos != null) {
                    for (TrainingPlaning.Evento ev : p.eventos) {
                        ev.CCDTRA_PROGRAMACION = p.CCDTRA_PROGRAMACION;
                        ret.add(ev);
                    }
                }
            }
        }

        return ret.toArray(new TrainingPlaning.Evento[0]);


    }

    public TrainingPlaning.Programacion[] entrenamientos;

    /**
     * Non-static inner classes, so an enclosing TrainingPlaning instance is needed to create them.
     */
    public class Programacion {

        public Programacion() {
        }

        public int CCDTRA_PROGRAMACION;
        public int CTIPO;
        public int CPERIODO_TIPO;
        public int CPERIODO_FECUENCIA;
        public int CCDTRAINING;
        public String CDESCRIPCION;
        public java.util.Date CFCOMIENZO;
        public java.util.Date CFFIN;
        protected TrainingPlaning.Evento[] eventos;
        public String PRUEBA;
        public boolean COACH;
        public boolean COBLIGATORIO;

    }

    public class Evento {
        public Evento() {
        }

        //Referencia a la programacion
        public int CCDTRA_PROGRAMACION;
        public Date start;
        public Date end;
        //Indica que el elemento sea modificable
        public boolean modificar;

        /**
         * modificar is unboxed, so passing a null Boolean throws NullPointerException.
         */
        public Evento(Date start, Date end, Boolean modificar) {
            this.start = start;
            this.end = end;
            this.modificar = modificar;
        }
    }
}
