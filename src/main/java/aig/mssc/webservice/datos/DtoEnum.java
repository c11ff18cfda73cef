/*
 * Defines coded enumerations. Each constant carries an integer code in value, which getNumericType
 * exposes, and each enum's static fromValue turns a stored code back into a constant by scanning
 * values() for the first match. getDescription builds a display label, mostly through
 * App.getStringById and in a few places from fixed literals. toString returns that label, so
 * printing or concatenating a constant shows its text rather than its identifier. Unknown codes
 * are handled per enum: some fall back to a constant such as None, Normal or NoTop, and the rest
 * return null. TE_Equipo is the only enum that refers to another, mapping itself to
 * TE_Verificacion_Equipo through getVerificacion.
 */
package aig.mssc.webservice.datos;

import app.App;
import scoring.main.R;

/**
 * Declares no fields or methods of its own and only serves as a container. Nested enums are
 * implicitly static, so callers reach them as DtoEnum.TE_Arbitro and so on without an instance.
 */
public class DtoEnum {

/**
 * Codes are not contiguous: they run 0 to 6, then jump to 10, 11 and 12. So from Chrono_officer
 * on, ordinal() differs from the code (Chrono_officer has ordinal 7 but code 10); store and
 * compare with getNumericType, never ordinal().
 */
public enum TE_Arbitro
    {

        /**
         * 0 doubles as the fallback: None is both the constant for code 0 and what fromValue
         * returns when nothing matches.
         */
        None(0),
        Quarter_master(1),
        Stats_officer(2),
        Range_officer(3),
        Chieff_range_master(4),
        Range_master(5),
        Match_director(6),
        Chrono_officer(10),
        Director_NROI(11),
        Tournament_director(12);

        /**
         * Assigned only in the constructor; the enum's own methods only read it, so each
         * constant's code stays fixed.
         */
        private int value;

        TE_Arbitro(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Package-private twin of getNumericType, usable only by classes in this package.
         */
        int value() { return value; }

/**
 * Walks the constants in declaration order and returns the first whose code matches. An unmatched
 * code gives None, never null, so fromValue(7) returns None because nothing sits between
 * Match_director (6) and Chrono_officer (10).
 */
public static TE_Arbitro fromValue(int value)
        {
        for (TE_Arbitro tanda: values())
        {
        if (tanda.value == value)
        {
        return tanda;
        }
        }

        return None;
        }

/**
 * Delegates to getDescription, so string concatenation and printing show the label, while name()
 * still gives the Java identifier.
 */
@Override
public String toString()
        {
        return getDescription();
        }

public String getDescription()
        {
        // Starts empty so a constant without a case, only None here, yields an empty string rather
        // than null.
        String resu = "";

        // Labels in this switch are fixed literals, not looked up through App.getStringById, so
        // they do not follow the resource strings the other enums use.
        switch (this)
        {
        case Quarter_master: {resu = "Quarter Master"; break; }
        case Stats_officer: {resu = "Stats Officer"; break; }
        case Range_officer: {resu = "Range Officer"; break; }
        case Chieff_range_master: {resu = "Chieff Range Officer"; break; }
        case Range_master: {resu = "Range Master"; break; }
        case Match_director: {resu = "Match Director"; break; }
        case Chrono_officer: {resu = "Chrono Officer"; break; }
        case Director_NROI: {resu = "Director NROI"; break; }
        case Tournament_director: {resu = "Tournament Director"; break; }
        }

        return resu;
        }
        }


/**
 * Codes are declared out of numeric order (101, 105, 102); fromValue matches on the code itself,
 * so declaration order does not affect lookup. Codes 101 and 102 also appear in TE_Arbitro_prec
 * with other meanings, so a raw code only makes sense together with the enum that reads it.
 */
public enum TE_Arbitro_plato
    {

        None(0),
        Director_de_tiro(101),
        Arbitro(105),
        Jefe_de_arbitros(102);

        private int value;

        TE_Arbitro_plato(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Any code other than 101, 102 or 105 returns None, so both 0 and 103 decode to None here.
 */
public static TE_Arbitro_plato fromValue(int value)
        {
        for (TE_Arbitro_plato tanda: values())
        {
        if (tanda.value == value)
        {
        return tanda;
        }
        }

        return None;
        }

@Override
public String toString()
        {
        return getDescription();
        }

/**
 * Each labelled constant asks App.getStringById for its own resource entry; None is not in the
 * switch and keeps the empty string.
 */
public String getDescription()
        {
        String resu = "";

        switch (this) {
        case Director_de_tiro: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_plato_Director_de_tiro);break;}
        case Arbitro: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_plato_arbitro);break;}
        case Jefe_de_arbitros: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_plato_Jefe_de_arbitros);break;}
        }

        return resu;
        }
        }


/**
 * Codes 101 to 106 follow declaration order and overlap TE_Arbitro_prec's sibling
 * TE_Arbitro_plato: 101 means Jefe_de_galeria here but Director_de_tiro there.
 */
public enum TE_Arbitro_prec
    {

        None(0),
        Jefe_de_galeria(101),
        Arbitro(102),
        Arbitro_de_foso(103),
        Operador(104),
        Secretario_de_puesto(105),
        Segundo_secretario_de_puesto(106);

        private int value;

        TE_Arbitro_prec(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Same linear scan as the other referee enums; a code outside 101 to 106 still returns None, never
 * null.
 */
public static TE_Arbitro_prec fromValue(int value)
        {
        for (TE_Arbitro_prec tanda: values())
        {
        if (tanda.value == value)
        {
        return tanda;
        }
        }

        return None;
        }

@Override
public String toString()
        {
        return getDescription();
        }

/**
 * The six role constants each map to their own resource entry, and None falls through to the empty
 * string.
 */
public String getDescription()
        {
        String resu = "";

        switch (this) {
        case Jefe_de_galeria: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Jefe_de_galeria);break;}
        case Arbitro: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_arbitro);break;}
        case Arbitro_de_foso: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Arbitro_de_foso);break;}
        case Operador: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Operador);break;}
        case Secretario_de_puesto: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Secretario_de_puesto);break;}
        case Segundo_secretario_de_puesto: {resu = App.getStringById(R.string.s_gral_enum_tipoarbitro_prec_Segundo_secretario_de_puesto);break;}
        }

        return resu;
        }
        }


/**
 * Codes are 10, 20 and 0; NoDefinida is declared last, so its ordinal (2) is the highest even
 * though its code is the lowest.
 */
public enum TE_Arma_Prioridad
    {
        Primaria (10),
        Repuesto(20),
        NoDefinida(0);

        private int value;

        TE_Arma_Prioridad(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Unlike the referee enums, an unmatched code returns null rather than NoDefinida, so
         * fromValue(5) is null and callers must check before calling methods on the result.
         */
        public static TE_Arma_Prioridad fromValue(int value)
        {
            for (TE_Arma_Prioridad tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        /**
         * Every constant has a case, so the label always comes from App.getStringById. NoDefinida
         * uses the same resource entry as the NoDefinida constants of the holster and
         * magazine-holder enums.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Primaria : { resu = App.getStringById(R.string.s_gral_enum_TE_Arma_Prioridad_Primaria); break; }
                case Repuesto : { resu = App.getStringById(R.string.s_gral_enum_TE_Arma_Prioridad_Repuesto); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }


/**
 * Codes 1 to 4 follow declaration order, so here getNumericType equals ordinal() + 1.
 */
public enum TE_Comp_Soc_Nivel
    {
        Categoria1 (1),
        Categoria2 (2),
        Categoria3 (3),
        MaestroTirador (4);

        private int value;

        TE_Comp_Soc_Nivel(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for any code outside 1 to 4, including 0.
         */
        public static TE_Comp_Soc_Nivel fromValue(int value)
        {
            for (TE_Comp_Soc_Nivel tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        /**
         * Declared before toString here but works the same way: every constant has a
         * resource-backed label, so none yields the empty string.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Categoria1 : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_1); break; }
                case Categoria2 : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_2); break; }
                case Categoria3 : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_3); break; }
                case MaestroTirador : { resu = App.getStringById(R.string.s_gral_enum_prec_nivel_MT); break; }
            }

            return resu;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }
    }


/**
 * Uses the same codes 1 to 4 as TE_Comp_Soc_Nivel, so a stored level number decodes to different
 * constants and labels depending on which of the two enums reads it (4 is MaestroTirador there,
 * Categoria4 here).
 */
public enum TE_Comp_Soc_Nivel_plato
    {
        Categoria1 (1),
        Categoria2 (2),
        Categoria3 (3),
        Categoria4 (4);

        private int value;

        TE_Comp_Soc_Nivel_plato(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Unmatched codes, 0 included, return null.
         */
        public static TE_Comp_Soc_Nivel_plato fromValue(int value)
        {
            for (TE_Comp_Soc_Nivel_plato tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        public String getDescription()
        {
            String resu = "";

            switch (this) {
                case Categoria1: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_1);break;}
                case Categoria2: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_2);break;}
                case Categoria3: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_3);break;}
                case Categoria4: {resu = App.getStringById(R.string.s_gral_enum_plato_nivel_4);break;}
            }

            return resu;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }
    }


/**
 * Codes do not follow declaration order: Ninguno is -1, Correcto 1, Incorrecto 0 and
 * IncorrectoEnOpen 2. A stored 0 therefore means Incorrecto, not the first constant.
 */
public enum TE_Equipo
    {
        Ninguno (-1),
        Correcto(1),
        Incorrecto(0),
        IncorrectoEnOpen(2);



        private int value;

        TE_Equipo(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * Returns null for unmatched codes such as 3; -1 is a real code and returns Ninguno.
         */
        public static TE_Equipo fromValue(int value)
        {
            for (TE_Equipo item: values())
            {
                if (item.value == value) return item;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        /**
         * Ninguno has no case and returns the empty string.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Correcto : {resu = App.getStringById(R.string.s_gral_enum_equipo_ok); break; }
                case Incorrecto : {resu = App.getStringById(R.string.s_gral_enum_equipo_nook); break; }
                case IncorrectoEnOpen : {resu = App.getStringById(R.string.s_gral_enum_equipo_nook_open); break; }
            }

            return resu;
        }

        /**
         * Switches on the raw code rather than on the constant. 1 gives Correcto, 0 and 2 give
         * Incorrecto, and anything else keeps the initial NoRealizada; here that is only Ninguno
         * (-1). Codes cannot simply be copied across, because TE_Verificacion_Equipo numbers
         * Correcto 2 and Incorrecto 3.
         */
        public TE_Verificacion_Equipo getVerificacion()
        {
            TE_Verificacion_Equipo resu = TE_Verificacion_Equipo.NoRealizada;
            switch (value)
            {
                case 1: { resu = TE_Verificacion_Equipo.Correcto; break; }
                // Fall-through: case 0 has no body, so Incorrecto (0) and IncorrectoEnOpen (2)
                // reach the same assignment.
                case 0:
                case 2:
                    { resu = TE_Verificacion_Equipo.Incorrecto; break; }
            }

            return resu;
        }
    }


/**
 * None uses -1 rather than 0, so an int left at 0 decodes to None only because 0 matches no
 * constant and fromValue falls back.
 */
public enum TE_Factor
    {
        None(-1),
        Mayor(1),
        Menor(2),
        NoDaFactor(3);

        private int value;

        TE_Factor(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Unmatched codes return None, never null, so callers can call methods on the result directly.
 */
public static TE_Factor fromValue(int value)
        {
        for (TE_Factor tanda: values())
        {
        if (tanda.value == value) return tanda;
        }
        return None;
        }

@Override
public String toString()
        {
        return getDescription();
        }

/**
 * None has no case and gives an empty label.
 */
public String getDescription()
        {
        String resu = "";

        switch (this)
        {
        case Mayor : {resu = App.getStringById(R.string.s_gral_enum_factor_mayor); break; }
        case Menor : {resu = App.getStringById(R.string.s_gral_enum_factor_menor); break; }
        case NoDaFactor  : {resu = App.getStringById(R.string.s_gral_enum_factor_nofactor); break; }
        }

        return resu;
        }
        }


/**
 * Only two phases, coded 10 and 20; fromValue returns null for anything else, including 0.
 */
public enum TE_Fases
    {
        Precision (10),
        TiroRapido(20);


        private int value;

        TE_Fases(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_Fases fromValue(int value)
        {
            for (TE_Fases tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Precision : {resu = App.getStringById(R.string.s_gral_enum_tipofase_precision); break; }
                case TiroRapido : {resu = App.getStringById(R.string.s_gral_enum_tipofase_tirorapido); break; }
            }

            return resu;
        }
    }

/**
 * Codes are not in declaration order. In numeric order they run Normal 0, CeroNoVisto 1, Coma 20,
 * CompletarDecimal 45, vBull 50 and Interior10 100.
 */
public enum TE_PREC_Keys
    {
        Normal (0),
        vBull (50),
        Interior10 (100),
        CeroNoVisto(1),
        Coma(20),
        CompletarDecimal(45);

        private int value;

        TE_PREC_Keys(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Any code not listed falls back to Normal rather than null.
 */
public static TE_PREC_Keys fromValue(int value)
        {
        for (TE_PREC_Keys tanda: values())
        {
        if (tanda.value == value) return tanda;
        }
        return Normal;
        }

@Override
public String toString()
        {
        return getDescription();
        }

public String getDescription()
        {
        String resu = "";

        int idx = this.ordinal();

        return resu;
        }
        }

/**
 * Codes 0, 5 and 10 differ from those of the same-named constants in TE_PREC_Keys (50 and 100), so
 * vBull and Interior10 cannot be carried between the two enums by numeric code.
 */
public enum TE_PREC_TipoTop
    {
        NoTop (0),
        vBull (5),
        Interior10 (10);

        private int value;

        TE_PREC_TipoTop(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Unmatched codes return NoTop, never null.
 */
public static TE_PREC_TipoTop fromValue(int value)
        {
        for (TE_PREC_TipoTop tanda: values())
        {
        if (tanda.value == value) return tanda;
        }

        return NoTop;
        }

@Override
public String toString()
        {
        return getDescription();
        }

/**
 * Labels are short fixed literals rather than resource strings, and NoTop is explicitly empty, so
 * printing NoTop produces nothing.
 */
public String getDescription()
        {
        String resu = "";

        switch (this)
        {
        case NoTop : { resu=""; break; }
        case vBull : { resu="V"; break; }
        case Interior10 : { resu="10i"; break; }
        }

        return resu;
        }
        }


/**
 * NoDefinida carries 0 but is declared last. fromValue returns NoDefinida only for an exact 0 and
 * null for any other unknown code.
 */
public enum TE_Posicion_Funda
    {
        Derecha (10),
        Izquierda(20),
        NoDefinida(0);

        private int value;

        TE_Posicion_Funda(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * fromValue(30) returns null, since only 10, 20 and 0 are defined.
         */
        public static TE_Posicion_Funda fromValue(int value)
        {
            for (TE_Posicion_Funda tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Derecha : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Funda_Derecha); break; }
                case Izquierda : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Funda_Izquierda); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }


/**
 * Four positions coded 10 to 40 in declaration order, plus NoDefinida at 0. An unknown code such
 * as 50 returns null.
 */
public enum TE_Posicion_Portacargador
    {
        Izquierda (10),
        Derecha (20),
        Delante (30),
        Detras (40),
        NoDefinida(0);

        private int value;

        TE_Posicion_Portacargador(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_Posicion_Portacargador fromValue(int value)
        {
            for (TE_Posicion_Portacargador tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Izquierda : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Izquierda); break; }
                case Derecha : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Derecha); break; }
                case Delante : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Delante); break; }
                case Detras : { resu = App.getStringById(R.string.s_gral_enum_TE_Posicion_Portacargador_Detras); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }


/**
 * No neutral constant exists here: any code other than 1 or 2, including 0, makes fromValue return
 * null.
 */
public enum TE_Sexo {
        Masculino(1),
        Femenino(2);

        private int value;

        TE_Sexo(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_Sexo fromValue(int value)
        {
            for (TE_Sexo tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Masculino : {resu = App.getStringById(R.string.s_gral_enum_tipo_sexo_m); break; }
                case Femenino : {resu = App.getStringById(R.string.s_gral_enum_tipo_sexo_f); break; }
            }

            return resu;
        }
    }


/**
 * Final_MB and Final_MO use 42 and 43 instead of the step of 10 used by the other constants. Codes
 * such as 41 or 50 decode to null.
 */
public enum TE_Tanda
    {
        Normal (10),
        Eliminatoria(20),
        Clasificatoria(30),
        Final (40),
        Final_MB(42),
        Final_MO(43);

        private int value;

        TE_Tanda(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_Tanda fromValue(int value)
        {
            for (TE_Tanda tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        /**
         * Unlike the other enums, this label can depend on application state read at the moment of
         * the call.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Normal: {
                    // Normal's text is chosen on each call from
                    // App.getValidState().precisionState.isPrecision(), so the same constant can
                    // print two different labels. This line dereferences that state chain every
                    // time a Normal value is described.
                    if (App.getValidState().precisionState.isPrecision()) resu = App.getStringById(R.string.s_gral_enum_tipotanda_normal);
                    else resu = App.getStringById(R.string.s_gral_enum_tipotanda_normal_plato);
                    break; }
                case Eliminatoria: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_eliminatoria); break; }
                case Clasificatoria: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_clasificatoria); break; }
                case Final: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_final); break; }
                case Final_MB: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_final_mb); break; }
                case Final_MO: {resu = App.getStringById(R.string.s_gral_enum_tipotanda_final_mo); break; }
            }

            return resu;
        }
    }


/**
 * Codes 1 to 3 follow declaration order; unmatched codes return null.
 */
public enum TE_TipoAmonestacion
    {
        Warning(1),
        Penalizacion(2),
        DQ(3);

        private int value;

        TE_TipoAmonestacion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_TipoAmonestacion fromValue(int value)
        {
            for (TE_TipoAmonestacion amonestacion: values())
            {
                if (amonestacion.value == value)
                {
                    return amonestacion;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        /**
         * Warning and DQ are fixed literals, and only Penalizacion is looked up through
         * App.getStringById, so only that label follows the resource strings.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Warning: {resu = "Warning"; break; }
                case Penalizacion: {resu = App.getStringById(R.string.s_gral_enum_amonestacion); break; }
                case DQ: {resu = "DQ"; break; }
            }

            return resu;
        }
    }


/**
 * Codes 1 to 5 follow declaration order; anything else, 0 included, returns null.
 */
public enum TE_TipoAmonestacion_Aplicacion
    {
        SerieActual(1),
        FaseActual(2),
        SerieActual_PrimerDisparo(3),
        SerieActual_AlDisparoMasBajo(4),
        Prueba(5);

        private int value;

        TE_TipoAmonestacion_Aplicacion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_TipoAmonestacion_Aplicacion fromValue(int value)
        {
            for (TE_TipoAmonestacion_Aplicacion aplicacion: values())
            {
                if (aplicacion.value == value)
                {
                    return aplicacion;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case SerieActual: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_serie); break; }
                case FaseActual: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_fase); break; }
                case SerieActual_PrimerDisparo: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_serie_primer); break; }
                case SerieActual_AlDisparoMasBajo: {resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_serie_bajo); break; }
                case Prueba: { resu = App.getStringById(R.string.s_gral_enum_amonestacion_apli_prueba); break; }
            }

            return resu;
        }
    }


/**
 * Codes 10, 20 and 30; fromValue returns null for any other value, including 0.
 */
public enum TE_TipoCero
    {
        NoVisto (10),
        Visto (20),
        NoDisparado(30);

        private int value;

        TE_TipoCero(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_TipoCero fromValue(int value)
        {
            for (TE_TipoCero tanda: values())
            {
                if (tanda.value == value)
                {
                    return tanda;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this) {
                case NoVisto: {resu = App.getStringById(R.string.s_gral_enum_tipocero_no_visto);break;}
                case Visto: { resu = App.getStringById(R.string.s_gral_enum_tipocero_visto); break; }
                case NoDisparado: { resu = App.getStringById(R.string.s_gral_enum_tipocero_no_disparado); break; }
            }

            return resu;
        }
    }


/**
 * Codes 10 to 40 follow declaration order, and fromValue returns null for unknown codes.
 */
public enum TE_TipoResolucion_Interrupcion
    {
        Menores (10),
        MenoresXcolumna(20),
        RepetirSerie(30),
        CompletarSerie(40);

        private int value;

        TE_TipoResolucion_Interrupcion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_TipoResolucion_Interrupcion fromValue(int value)
        {
            for (TE_TipoResolucion_Interrupcion interrupcion: values())
            {
                if (interrupcion.value == value)
                {
                    return interrupcion;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Menores: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_Menores); break; }
                case MenoresXcolumna: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_MenoresXcolumna); break; }
                case RepetirSerie: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_RepetirSerie); break; }
                case CompletarSerie: {resu = App.getStringById(R.string.s_gral_enum_tiporesolucion_int_CompletarSerie); break; }
            }

            return resu;
        }
    }


/**
 * None holds 0, but unlike the referee enums fromValue returns null for unknown codes rather than
 * None. None comes back only for an exact 0.
 */
public enum TE_Tipo_Interrupcion
    {
        None (0),
        Inicial(10),
        Repeticion(20);

        private int value;

        TE_Tipo_Interrupcion(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_Tipo_Interrupcion fromValue(int value)
        {
            for (TE_Tipo_Interrupcion tanda: values())
            {
                if (tanda.value == value)
                {
                    return tanda;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        /**
         * None has no case, so it prints as an empty string.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this) {
                case Inicial: {resu = App.getStringById(R.string.s_gral_enum_tipo_int_Inicial);break;}
                case Repeticion: {resu = App.getStringById(R.string.s_gral_enum_tipo_int_Repetir);break;}
            }

            return resu;
        }
    }


/**
 * Same layout as TE_Posicion_Funda and TE_Posicion_Portacargador: coded constants in steps of 10
 * and NoDefinida at 0, with null for unknown codes.
 */
public enum TE_Tipo_Portacargador
    {
        Normal (10),
        Magnetico(20),
        Hibrido(30),
        NoDefinida(0);

        private int value;

        TE_Tipo_Portacargador(int value) { this.value=value; }

        public int getNumericType() { return value; }

        public static TE_Tipo_Portacargador fromValue(int value)
        {
            for (TE_Tipo_Portacargador tanda: values())
            {
                if (tanda.value == value) return tanda;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case Normal : { resu = App.getStringById(R.string.s_gral_enum_TTE_Tipo_Portacargador_Normal); break; }
                case Magnetico : { resu = App.getStringById(R.string.s_gral_enum_TTE_Tipo_Portacargador_Magnetico); break; }
                case Hibrido : { resu = App.getStringById(R.string.s_gral_enum_TTE_Tipo_Portacargador_Hibrido); break; }
                case NoDefinida : { resu = App.getStringById(R.string.s_gral_enum_NoDefinida); break; }
            }

            return resu;
        }
    }


/**
 * Numbering starts at 1 for NoRealizada, so Correcto is 2 and Incorrecto 3, unlike TE_Equipo where
 * Correcto is 1 and Incorrecto 0. Go through TE_Equipo.getVerificacion to convert between them,
 * not through codes.
 */
public enum TE_Verificacion_Equipo
    {
        NoRealizada(1),
        Correcto(2),
        Incorrecto(3);


        private int value;

        TE_Verificacion_Equipo(int value) { this.value=value; }

        public int getNumericType() { return value; }

        /**
         * 0 matches no constant and returns null, as does any code above 3.
         */
        public static TE_Verificacion_Equipo fromValue(int value)
        {
            for (TE_Verificacion_Equipo item: values())
            {
                if (item.value == value) return item;
            }
            return null;
        }

        @Override
        public String toString()
        {
            return getDescription();
        }

        /**
         * Every constant has a case, so the label is never the initial empty string.
         */
        public String getDescription()
        {
            String resu = "";

            switch (this)
            {
                case NoRealizada : {resu = App.getStringById(R.string.s_gral_enum_veri_equipo_norealizada); break;}
                case Correcto : {resu = App.getStringById(R.string.s_gral_enum_veri_equipo_ok); break; }
                case Incorrecto : {resu = App.getStringById(R.string.s_gral_enum_veri_equipo_nook); break; }
            }

            return resu;
        }
    }
}
