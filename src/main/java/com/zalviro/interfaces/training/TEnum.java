/*
 * The enums here give each constant an int code and an @SerializedName string, which is the JSON
 * value Gson reads or writes for that constant. fromValue turns a stored int back into a constant
 * by exact match and falls back to None when nothing matches. getNumericType and value() go the
 * other way. getDescription supplies display text, either from string resources through AppUtils
 * or from literals. toString returns that same text, so a constant prints as its description
 * rather than its name.
 */
package com.zalviro.interfaces.training;

import com.google.gson.annotations.SerializedName;
import com.zalviro.interfaces.R;
import com.zalviro.util.AppUtils;

/**
 * Only a holder for the nested enums; it has no fields or methods of its own.
 */
public class TEnum {

    /**
     * Constants are declared None, Experto, Medio, Principiante, so ordinal() and compareTo do not
     * follow the level number (Experto is ordinal 1 but value 100); compare levels through
     * getNumericType instead.
     */
    public enum TE_Objetivos_niveles {

        /**
         * Gson reads and writes the JSON value "0" for this constant instead of its name, so
         * renaming a constant keeps stored JSON readable, but changing the annotation string
         * breaks it.
         */
        @SerializedName(value = "0") None(0),
        @SerializedName(value = "100") Experto(100),
        @SerializedName(value = "50") Medio(50),
        @SerializedName(value = "10") Principiante(10);

        // valor numerico del nivel
        private int value;

        // constructor
        TE_Objetivos_niveles( String value) {
            // El objeto por el que tiene que ser reconocido
            for (TE_Objetivos_niveles caracs : TE_Objetivos_niveles.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        // constructor
        TE_Objetivos_niveles( int value) {
            // para la serializacion
            this.value = value;
        }

        // tipo numerico
        public int getNumericType() {
            // Public accessor for the int code; it returns the same field as value().
            return value;
        }

        // recupera el valor del nivel
        int value() {
            // Package-private twin of getNumericType, reachable only from this package.
            return value;
        }

        /**
         * Recupera el objeto a partir de su valor numerico, o None si no existe
         */
        public static TE_Objetivos_niveles fromValue(int value) {

            // Linear scan over values(), which returns a fresh array on each call; this is cheap
            // for four constants.
            for (TE_Objetivos_niveles caracs : TE_Objetivos_niveles.values()) {

                // Codes are distinct, so at most one constant can match and declaration order does
                // not change the result.
                if (caracs.value == value)
                    return caracs;
            }

            // An undeclared code, for example fromValue(75), ends here and yields None rather than
            // null, so callers need no null check but cannot tell an unknown code from a stored 0.
            return None;

        }

        /**
         * Recupera la descripcion del objetivo
         */
        public String getDescription(){

            String description = "";

            // None and any other unlisted constant reach default and give the empty string, so
            // None renders as blank text.
            switch (this) {
                case Experto:
                    description = AppUtils.getResString( R.string.TE_obj_niveles_experto);
                    break;
                case Medio:
                    description = AppUtils.getResString( R.string.TE_obj_niveles_medio);
                    break;
                case Principiante:
                    description = AppUtils.getResString( R.string.TE_obj_niveles_principiante);
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }


        public String toString() {
            return getDescription();
        }
    }

    /**
     * Codes 1, 4, 8 and 16 are compared only for equality in fromValue, so a sum such as 12
     * (Diario plus Semanal) returns None.
     */
    public enum TE_Periodo_Tipo {

        @SerializedName(value = "0") None(0),
        @SerializedName(value = "1") UnaVez(1),
        @SerializedName(value = "4") Diario(4),
        @SerializedName(value = "8") Semanal(8),
        @SerializedName(value = "16") Mensual(16);

        // valor numerico del tipo de periodo
        private int value;

        // constructor
        TE_Periodo_Tipo( String value) {
            // El objeto por el que tiene que ser reconocido
            for (TE_Periodo_Tipo caracs : TE_Periodo_Tipo.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        // constructor
        TE_Periodo_Tipo( int value) {
            // para la serializacion
            this.value = value;
        }

        // tipo numerico
        public int getNumericType() {
            // Returns the code passed to the int constructor, for example 8 for Semanal.
            return value;
        }

        // recupera el valor del tipo de periodo
        int value() {
            return value;
        }

        /**
         * Recupera el objeto a partir de su valor numerico, o None si no existe
         */
        public static TE_Periodo_Tipo fromValue(int value) {

            // Same exact-match scan as in the other enums; the first constant whose code equals
            // the argument is returned.
            for (TE_Periodo_Tipo caracs : TE_Periodo_Tipo.values()) {

                if (caracs.value == value)
                    return caracs;
            }

            // Unknown codes such as 2 or 3 fall through to None.
            return None;

        }

        /**
         * Recupera la descripcion del tipo de periodo
         */
        public String getDescription(){

            String description = "";

            // UnaVez, Diario, Semanal and Mensual each map to their own resource; None gets the
            // default empty string.
            switch (this) {
                case UnaVez:
                    description = AppUtils.getResString( R.string.TE_Periodo_Tipo_UnaVez);
                    break;
                case Diario:
                    description = AppUtils.getResString( R.string.TE_Periodo_Tipo_Diario);
                    break;
                case Semanal:
                    description = AppUtils.getResString( R.string.TE_Periodo_Tipo_Semanal);
                    break;
                case Mensual:
                    description = AppUtils.getResString( R.string.TE_Periodo_Tipo_Mensual);
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }


        /**
         * Display text, not the constant name; code that needs the name must call name().
         */
        public String toString() {
            return getDescription();
        }
    }

    /**
     * Here the codes 0, 1 and 2 happen to equal the ordinals, but fromValue still matches on the
     * stored code.
     */
    public enum TE_Serie_Tipo {

        @SerializedName(value = "0") None(0),
        @SerializedName(value = "1") Personalizada(1),
        @SerializedName(value = "2") Competicion(2);

        // valor numerico del tipo de serie
        private int value;

        // constructor
        TE_Serie_Tipo(String value) {
            // El objeto por el que tiene que ser reconocido
            for (TE_Serie_Tipo caracs : TE_Serie_Tipo.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        // constructor
        TE_Serie_Tipo(int value) {
            // para la serializacion
            this.value = value;
        }

        // tipo numerico
        public int getNumericType() {
            return value;
        }

        // recupera el valor del tipo de serie
        int value() {
            return value;
        }

        /**
         * Recupera el objeto a partir de su valor numerico, o None si no existe
         */
        public static TE_Serie_Tipo fromValue(int value) {

            for (TE_Serie_Tipo caracs : TE_Serie_Tipo.values()) {

                if (caracs.value == value)
                    return caracs;
            }

            return None;
        }

        /**
         * Recupera la descripcion del tipo de serie
         */
        public String getDescription(){

            String description = "";

            switch (this) {
                case Personalizada:
                    description = AppUtils.getResString( R.string.TE_personalizado);
                    break;
                case Competicion:
                    // Uses the same TE_competicion resource as TE_TipoEntrenamiento.Competicion,
                    // so both show identical text.
                    description = AppUtils.getResString( R.string.TE_competicion);
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }


        public String toString() {
            return getDescription();
        }
    }

    /**
     * Direction of a series, with codes 1 to 3; None keeps code 0.
     */
    public enum TE_Serie_Tipo_direccion {

        @SerializedName(value = "0") None(0),
        /*
         * &#8598; Arriba izquierda &#8593; Arriba &#8599; Arriba derecha &#8592;
         * Izquierda &#8594; Derecha &#8601 Abajo izquierda &#8595; Abajo &#8600
         * Abajo derecha
         */

        @SerializedName(value = "1") Left(1),
        /**
         * Serialized as "2"; fromValue(2) returns this constant.
         */
        @SerializedName(value = "2") Straight(2),
        @SerializedName(value = "3") Right(3);

        // valor numerico de la direccion
        private int value;

        // constructor
        TE_Serie_Tipo_direccion(String value) {
            // El objeto por el que tiene que ser reconocido
            for (TE_Serie_Tipo_direccion caracs : TE_Serie_Tipo_direccion.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        // constructor
        TE_Serie_Tipo_direccion(int value) {
            // para la serializacion
            this.value = value;
        }

        // tipo numerico
        public int getNumericType() {
            return value;
        }

        // recupera el valor de la direccion
        int value() {
            return value;
        }

        /**
         * Recupera el objeto a partir de su valor numerico, o None si no existe
         */
        public static TE_Serie_Tipo_direccion fromValue(int value) {
            // Exact match over the four constants; any code above 3 or below 0 returns None.
            for (TE_Serie_Tipo_direccion caracs : TE_Serie_Tipo_direccion.values())
                if (caracs.value == value)
                    return caracs;

            return None;
        }

        /**
         * Recupera la descripcion de la direccion
         */
        public String getDescription() {

            String description = "";

            // Each direction has its own resource string; None shows as empty.
            switch (this) {
                case Left:
                    description = AppUtils.getResString(R.string.TE_Serie_Tipo_direccion_izq);
                    break;
                case Straight:
                    description = AppUtils.getResString(R.string.TE_Serie_Tipo_direccion_centro);
                    break;
                case Right:
                    description = AppUtils.getResString(R.string.TE_Serie_Tipo_direccion_der);
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }

        /**
         * Recupera la flecha que indica la direccion actual
         */
        public String getArrowDescription() {

            // The returned strings are HTML numeric character references kept as literal text, so
            // the caller gets characters like "&#8598;" and must render them as HTML to show an
            // arrow glyph.
            String description = "";

            switch (this) {

                case Left:
                    // Left and Right use the same references that TE_Serie_Tipo_direccion_miss
                    // gives to UL and UR.
                    description = "&#8598;";
                    break;
                case Straight:
                    description = "&#8593;";
                    break;
                case Right:
                    description = "&#8599;";
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }

        /**
         * Prints the localized resource text, not the arrow; use getArrowDescription for the glyph
         * reference.
         */
        public String toString() {
            return getDescription();
        }
    }

    /**
     * The codes are uneven (2, 4, 9, 13, 18, 22, 27, 31), so only these exact values resolve;
     * fromValue(3) or fromValue(10) returns None.
     */
    public enum TE_Serie_Tipo_direccion_miss {

        @SerializedName(value = "0") None(0),

        @SerializedName(value = "2") U(2),
        @SerializedName(value = "4") UR(4),
        @SerializedName(value = "9") R(9),
        @SerializedName(value = "13") DR(13),
        @SerializedName(value = "18") D(18),
        @SerializedName(value = "22") DL(22),
        @SerializedName(value = "27") L(27),
        @SerializedName(value = "31") UL(31);


        /**
         * Holds the code set by the int constructor; no method here writes it after construction.
         */
        private int value;

        TE_Serie_Tipo_direccion_miss(String value) {
            for (TE_Serie_Tipo_direccion_miss caracs : TE_Serie_Tipo_direccion_miss.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        /**
         * Every constant in this enum is built through this constructor with its literal code.
         */
        TE_Serie_Tipo_direccion_miss(int value) {
            this.value = value;
        }

        /**
         * Returns the stored code, for example 18 for D.
         */
        public int getNumericType() {
            return value;
        }

        int value() {
            return value;
        }

        /**
         * Scans all nine constants and returns the one with an equal code, otherwise None.
         */
        public static TE_Serie_Tipo_direccion_miss fromValue(int value) {
            for (TE_Serie_Tipo_direccion_miss caracs : TE_Serie_Tipo_direccion_miss.values())
                if (caracs.value == value)
                    return caracs;

            return None;
        }

        public String getDescription() {
            String str_obj2_dir2 = "";

            int obj2dir2 = this.ordinal();

            switch (obj2dir2) {
                case 0:
                    str_obj2_dir2 = "";
                    break;
                default:
                    str_obj2_dir2 = "";
                    break;
            }
            return str_obj2_dir2;
        }

        /**
         * Each of the eight non-None constants returns a distinct HTML character reference, and
         * None returns the empty string; the result is literal text that needs HTML rendering.
         */
        public String getArrowDescription() {
            String description = "";
            switch (this) {
                case U:
                    description = "&#8593;";
                    break;
                case UR:
                    description = "&#8599;";
                    break;
                case R:
                    description = "&#8594;";
                    break;
                case DR:
                    description = "&#8600;";
                    break;
                case D:
                    description = "&#8595;";
                    break;
                case DL:
                    description = "&#8601;";
                    break;
                case L:
                    description = "&#8592;";
                    break;
                case UL:
                    description = "&#8598;";
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }

        public String toString() {
            return getDescription();
        }
    }

    /**
     * Codes 0 to 4 follow declaration order, so here code and ordinal agree.
     */
    public enum TE_Serie_Tipo_plato {

        @SerializedName(value = "0") None(0),
        @SerializedName(value = "1") Single(1),
        @SerializedName(value = "2") TruePair(2),
        @SerializedName(value = "3") FollowingPair(3),
        @SerializedName(value = "4") ReportPair(4);

        /**
         * Set once by the int constructor and read by getNumericType, value() and fromValue.
         */
        private int value;

        TE_Serie_Tipo_plato(String value) {
            for (TE_Serie_Tipo_plato caracs : TE_Serie_Tipo_plato.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        TE_Serie_Tipo_plato(int value) {
            this.value = value;
        }

        /**
         * Returns the int code, for example 3 for FollowingPair.
         */
        public int getNumericType() {
            return value;
        }

        int value() {
            return value;
        }

        /**
         * Exact match; codes outside 0 to 4 give None.
         */
        public static TE_Serie_Tipo_plato fromValue(int value) {
            for (TE_Serie_Tipo_plato caracs : TE_Serie_Tipo_plato.values())
                if (caracs.value == value)
                    return caracs;

            return None;
        }

        public String getDescription() {
            String str_obj2_plato = "";

            // The switch below works on the ordinal, not on the code, so the label depends on
            // declaration order: inserting a constant before ReportPair would shift every label
            // after it.
            int obj2plato = this.ordinal();

            // These labels are fixed literals equal to the constant names and are not localized;
            // ordinal 0 (None) gives the empty string.
            switch (obj2plato) {
                case 0:
                    str_obj2_plato = "";
                    break;
                case 1:
                    str_obj2_plato = "Single";
                    break;
                case 2:
                    str_obj2_plato = "TruePair";
                    break;
                case 3:
                    str_obj2_plato = "FollowingPair";
                    break;
                case 4:
                    str_obj2_plato = "ReportPair";
                    break;
                default:
                    str_obj2_plato = "";
                    break;
            }
            return str_obj2_plato;
        }

        public String toString() {
            return getDescription();
        }
    }

    /**
     * Codes 1 to 8 follow declaration order; None is 0.
     */
    public enum TE_Serie_Tipo_vuelo {

        @SerializedName(value = "0") None(0),
        @SerializedName(value = "1") Incomming(1),
        @SerializedName(value = "2") Leaving(2),
        @SerializedName(value = "3") Crosser(3),
        @SerializedName(value = "4") Quartering(4),
        @SerializedName(value = "5") Teal(5),
        @SerializedName(value = "6") Chandelle(6),
        @SerializedName(value = "7") Overhead(7),
        @SerializedName(value = "8") Rabbit(8);

        /**
         * Holds the code given in the constant list, for example 5 for Teal.
         */
        private int value;

        TE_Serie_Tipo_vuelo(String value) {
            for (TE_Serie_Tipo_vuelo caracs : TE_Serie_Tipo_vuelo.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        /**
         * Only this constructor is used by the constants of this enum.
         */
        TE_Serie_Tipo_vuelo(int value) {
            this.value = value;
        }

        public int getNumericType() {
            return value;
        }

        int value() {
            return value;
        }

        /**
         * Codes outside 0 to 8 return None.
         */
        public static TE_Serie_Tipo_vuelo fromValue(int value) {
            for (TE_Serie_Tipo_vuelo caracs : TE_Serie_Tipo_vuelo.values())
                if (caracs.value == value)
                    return caracs;

            return None;
        }


        /**
         * The text is the constant name written out as a literal, not a resource, so it is the
         * same in every locale.
         */
        public String getDescription() {
            String description = "";
            switch (this) {
                case Incomming:
                    description = "Incomming";
                    break;
                case Leaving:
                    description = "Leaving";
                    break;
                case Crosser:
                    description = "Crosser";
                    break;
                case Quartering:
                    description = "Quartering";
                    break;
                case Teal:
                    description = "Teal";
                    break;
                case  Chandelle:
                    description = "Chandelle";
                    break;
                case Overhead:
                    description = "Overhead";
                    break;
                case Rabbit:
                    description = "Rabbit";
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }

        /**
         * Returns the literal label, which is the empty string for None.
         */
        public String toString() {
            return getDescription();
        }
    }

    /**
     * Training kinds with codes 30, 60 and 90; the gaps mean fromValue(45) returns None.
     */
    public enum TE_TipoEntrenamiento {

        /**
         * The serialized name is "0" but the stored code is -1, so Gson reads "0" as None while
         * getNumericType returns -1; fromValue(-1) matches None directly, and fromValue(0) reaches
         * None only through the fallback.
         */
        @SerializedName(value = "0") None(-1),
        @SerializedName(value = "30") Entrenamiento(30),
        @SerializedName(value = "60") Test(60),
        @SerializedName(value = "90") Competicion(90);

        // valor numerico del tipo de entrenamiento
        private int value;

        // constructor
        TE_TipoEntrenamiento(String value) {
            // El objeto por el que tiene que ser reconocido
            for (TE_TipoEntrenamiento caracs : TE_TipoEntrenamiento.values())
                if (caracs.name() == value)
                    this.value = caracs.value;
        }

        // constructor
        TE_TipoEntrenamiento(int value) {
            // para la serializacion
            this.value = value;
        }

        // tipo numerico
        public int getNumericType() {
            // Returns -1 for None, unlike the other enums here where None returns 0.
            return value;
        }

        // recupera el valor del tipo de entrenamiento
        int value() {
            return value;
        }

        /**
         * Recupera el objeto a partir de su valor numerico, o None si no existe
         */
        public static TE_TipoEntrenamiento fromValue(int value) {

            // The first constant with an equal code wins; codes are distinct, so the result is
            // unique.
            for (TE_TipoEntrenamiento caracs : TE_TipoEntrenamiento.values()) {

                if (caracs.value == value)
                    return caracs;
            }

            // Reached for any unlisted code, including 0, since no constant stores 0.
            return None;

        }

        /**
         * Recupera la descripcion del tipo de entrenamiento
         */
        public String getDescription(){

            String description = "";

            // Test and Entrenamiento have their own resources; Competicion shares TE_competicion
            // with TE_Serie_Tipo.
            switch (this) {
                case Entrenamiento:
                    description = AppUtils.getResString( R.string.TE_entrenamiento);
                    break;
                case Test:
                    description = AppUtils.getResString( R.string.TE_test);
                    break;
                case Competicion:
                    description = AppUtils.getResString( R.string.TE_competicion);
                    break;
                default:
                    description = "";
                    break;
            }

            return description;
        }


        /**
         * A string built from this constant shows the localized text, and None shows as empty.
         */
        public String toString() {
            return getDescription();
        }
    }
}
