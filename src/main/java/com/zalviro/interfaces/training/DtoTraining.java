/*
 * Holds one training definition as plain public fields, with nested arrays for shared users,
 * schedules, series and objectives. The Es_ methods classify the training by comparing NEMO or
 * NEMO_PRUEBA against fixed codes, and getSerie finds a series by its code. Each Tra_Serie renders
 * its detail rows as HTML-tagged text and can expand them into one entry per plate through
 * getEsquema. Tra_objetivo renders its nested per-series goals the same way. The nested classes
 * are non-static, so creating one outside this class needs an enclosing instance.
 */
package com.zalviro.interfaces.training;

import com.zalviro.interfaces.R;
import com.zalviro.interfaces.training.TEnum.TE_Objetivos_niveles;
import com.zalviro.interfaces.training.TEnum.TE_Periodo_Tipo;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo_direccion;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo_plato;
import com.zalviro.interfaces.training.TEnum.TE_Serie_Tipo_vuelo;
import com.zalviro.interfaces.training.TEnum.TE_TipoEntrenamiento;
import com.zalviro.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Definicion de los entrenamientos basicos
 */
public class DtoTraining {

    public int codTraining;
    public int codUsuario;
    public String autor;
    public Date fcreate;
    public Date fupdate;
    public String guid;
    public String descripcion;
    public String observaciones;
    public String esquema;
    public int cod_esquema;
    public int ser_cantidad;
    public int ser_cantidadPlatos_xserie;
    public String NEMO;
    public String NEMO_PRUEBA;
    public String prueba;
    public int codPrueba;
    public TE_TipoEntrenamiento tipo;
    public double puntos_total;
    public boolean share_all;

    /**
     * Tra_People is also used by DtoTrainingSesion for its own shared-user list.
     */
    public Tra_People[] share_people;
    public Tra_Programacion[] programacion;
    public Tra_Serie[] series;
    public Tra_objetivo[] objetivos;

    /**
     * Each of these checks calls equals on the literal, so a null NEMO gives false instead of
     * throwing.
     */
    public boolean Es_IPSC() {
        return "I".equals(NEMO);
    }

    public boolean Es_USPSA() {
        return "U".equals(NEMO);
    }

    public boolean Es_STEELC() {
        return "S".equals(NEMO);
    }

    public boolean Es_PREC() {
        return "P".equals(NEMO);
    }

    public boolean Es_PLATO() {
        return "T".equals(NEMO);
    }

    /**
     * Matches either of two NEMO_PRUEBA codes; a null NEMO_PRUEBA returns false.
     */
    public boolean Es_PLATO_SKEET() {
        return "PLSKM".equals(NEMO_PRUEBA) || "PLSKF".equals(NEMO_PRUEBA);
    }

    public boolean Es_PLATO_DSKEET() {
        return "PLDSM".equals(NEMO_PRUEBA) || "PLDSF".equals(NEMO_PRUEBA);
    }

    public boolean Es_PLATO_TRAP() {
        return "PLFOM".equals(NEMO_PRUEBA) || "PLFOF".equals(NEMO_PRUEBA);
    }

    public boolean Es_PLATO_DTRAP() {
        return "PLDTM".equals(NEMO_PRUEBA) || "PLDTF".equals(NEMO_PRUEBA);
    }

    /**
     * True when either the DSKEET or the DTRAP check matches.
     */
    public boolean Es_PLATO_DOBLE() {
        return Es_PLATO_DSKEET() || Es_PLATO_DTRAP();
    }


    /**
     * Linear scan that returns the first series whose CCDTRA_SERIE equals cod, or null when series
     * is null or nothing matches.
     */
    public Tra_Serie getSerie(int cod) {
        if (series != null)
            for (Tra_Serie s : series) {
                if (s.CCDTRA_SERIE == cod) {
                    return s;
                }
            }
        return null;
    }


    public class Tra_People {
        public int cod_usuario;
        public String nombre;
        public String toTitleString() { return nombre;}
        public String toDetailsString() { return "";};
    }

    //Programacion temporal
    public class Tra_Programacion {
        public int cod_programacion;
        public int cod_training;
        public TE_Periodo_Tipo periodo_tipo;
        public byte periodo_frecuencia;
        public int[] periodo_frecuencia_semana;
        public boolean obligatorio;
        public int cod_usuario;
        public Date fcomienzo;
        public Date ffin;
        public String usuario_creacion;
        public int cod_usuario_creacion;
    }

    /* Definicion de las series */
    public class Tra_Serie {
        public int CCDTRA_SERIE;
        public int CCDTRAINING;
        public TE_Serie_Tipo tipo;
        public int nserie;
        public int codesquema;
        public boolean sololectura;
        public Tra_Serie_det[] detalle;

        public String toTitleString() {
            // Builds for example "Serie: 3 (type)" wrapped in big and bold tags; a null tipo
            // leaves the parentheses empty.
            return String.format("<big>Serie: <b>%s</b></big> (%s) ", String.valueOf(nserie), tipo != null ? tipo.toString() : "");
        }

        public String toDetailsString() {
            // Emits one arrow-prefixed line per detail row, ending in a br tag, with the resource
            // labels for post and count; returns an empty string when detalle is null or empty.
            if (this.detalle != null && this.detalle.length > 0) {
                StringBuilder obj = new StringBuilder();
                for (Tra_Serie_det det : this.detalle) {
                    obj.append(String.format(" &#8680; %s %d %s %d (M%d %s) <br />", AppUtils.getResString(R.string.s_puesto),
                            det.npuesto, AppUtils.getResString(R.string.s_ctd), det.platosctd, det.nmaquina, det.tipo_direccion != null ? det.tipo_direccion.getArrowDescription() : ""));
                }
                return obj.toString();
            } else return "";
        }

        /**
         * One scheme row, where platosctd is the number of plates the row stands for; getEsquema
         * expands it into single-plate rows.
         */
        public class Tra_Serie_det {
            public int cod;
            public int grupo;
            public int npuesto;
            public int nmaquina;
            public TE_Serie_Tipo_plato tipo_plato;
            public TE_Serie_Tipo_vuelo tipo_vuelo;
            public TE_Serie_Tipo_direccion tipo_direccion;
            public int tiempo_maxplatos;
            public int platosctd;
            public int orden;
        }

        /**
         * Returns a new list on each call and leaves the stored detalle rows unchanged.
         */
        public ArrayList<Tra_Serie_det> getEsquema() {

            ArrayList<Tra_Serie_det> ret = new ArrayList<>();
            if (detalle != null) {
                //Disgrego los valores
                int cursor = 1;
                for (Tra_Serie_det det : detalle) {
                    // A row with platosctd zero or negative adds no entries.
                    for (int i = 0; i < det.platosctd; i++) {
                        // Inside Tra_Serie the inner class is created against the current series
                        // instance.
                        Tra_Serie_det m_det = new Tra_Serie_det();
                        m_det.grupo = det.grupo;
                        m_det.nmaquina = det.nmaquina;
                        m_det.npuesto = det.npuesto;
                        m_det.orden = cursor;
                        m_det.platosctd = 1;
                        m_det.tiempo_maxplatos = det.tiempo_maxplatos;
                        m_det.tipo_direccion = det.tipo_direccion;
                        m_det.tipo_plato = det.tipo_plato;
                        m_det.tipo_vuelo = det.tipo_vuelo;
                        m_det.cod = det.cod;
                        ret.add(m_det);
                        cursor++;
                    }
                }
                return ret;
            } else return ret;
        }
    }

    /* Definicion de los objetivos para las series*/
    public class Tra_objetivo {
        public int CCDTRA_OBJ;
        public int CCDTRAINING;
        public String descripcion;
        public TE_Objetivos_niveles nivel;
        public int objetivo_totaldisparos;
        public int tiempo_max_entre_platos;
        public int tiempo_max_entre_disparos;
        public boolean sololectura;
        public Tra_obj_Serie[] series;

        public String toTitleString() {
            return String.format("<big>%s</big> %s %d %d %d",
                    descripcion,
                    nivel != null ? nivel.toString() : "",
                    objetivo_totaldisparos,
                    tiempo_max_entre_platos,
                    tiempo_max_entre_disparos
            );
        }

        public String toDetailsString() {
            // For each objective series writes a line with its description and total, then an
            // indented bullet line per detail with max shot time, max shots per plate and target
            // points; returns an empty string when series is null or empty.
            if (this.series != null && this.series.length > 0) {
                StringBuilder obj = new StringBuilder();
                for (Tra_obj_Serie det : this.series) {
                    obj.append(String.format(" &#8680; %s %s <br />", det.descripcion, det.total));
                    if (det.detalle != null && det.detalle.length > 0) {
                        for (Tra_obj_Serie.Tra_obj_Serie_det detd : det.detalle) {
                            obj.append(String.format(" &nbsp;&nbsp; &#8226; %s [%d > %d > %s] <br />",
                                    detd.descripcion, detd.tiempo_maxdisparo, detd.objetivo_maxdisparosplatos, detd.objetivo_puntos));
                        }
                    }

                }
                return obj.toString();
            } else return "";
        }

        /**
         * Per-series goals of an objective: a points total plus per-detail limits and targets.
         */
        public class Tra_obj_Serie {
            public int CCDTRA_OBJ_SERIE;
            public int CCDTRA_OBJ;
            public int CCDTRA_SERIE;
            public String descripcion;
            public double total;
            public Tra_obj_Serie_det[] detalle;


            public class Tra_obj_Serie_det {
                public int CCDTRA_OBJ_SERIE_DET;
                public int CCDTRA_OBJ_SERIE;
                public int CCDTRA_SERIES_DET;
                public String descripcion;
                public int tiempo_maxdisparo;
                public int objetivo_maxdisparosplatos;
                public double objetivo_puntos;
            }
        }
    }

}
