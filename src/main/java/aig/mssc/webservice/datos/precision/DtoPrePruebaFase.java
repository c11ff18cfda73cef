/*
 * Represents one fase of a prueba with its series, timing, trial-shot limits and scoring settings.
 * The series lookups scan the Series array and return the first match or null. toString and
 * toDetailsString build localized HTML labels, and getMaxValuePuntos reads the highest number from
 * the puntos text. The shallow clone lets DtoPrePrueba.getFases swap in a filtered Series array
 * without changing this instance.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;

import java.io.Serializable;

public class DtoPrePruebaFase implements Serializable, Cloneable {

    private static final long serialVersionUID = 5062190954530361170L;

    public int CCDCOPRU_FASE;
    public int Numero;
    public int TipoEtapa;
    public String Descripcion;
    public String puntos;
    public DtoPrePruebaSerie[] Series;
    public int tipo;
    public int puntos_decimales;
    public int puntos_decimales_top;
    public int puntos_tipo_top;
    public boolean puntos_tipo_top_aplica;
    public int Tiempo;
    public int Tiempo_preparacion;
    public int num_disparos_ensayo;
    public int num_blancos_ensayo;

    /**
     * Matches on the series CCD, while getSeriebyNumero matches on the Serie number; both return
     * null when Series is null.
     */
    public DtoPrePruebaSerie getSeriebyCCD(int theCCD) {

        if (Series != null) {
            for (DtoPrePruebaSerie u : Series) {
                if (u.CCDCOPRU_FA_SERIE == theCCD) {
                    return u;
                }
            }
        }
        return null;

    }

    public DtoPrePruebaSerie getSeriebyNumero(int theNumero) {

        if (Series != null) {
            for (DtoPrePruebaSerie u : Series) {
                if (u.Serie == theNumero) {
                    return u;
                }
            }
        }
        return null;

    }


    /**
     * Shallow copy: the clone shares the Series array and all other references until one of its
     * fields is reassigned.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {

        // Builds the localized fase label and the number, then adds ". Descripcion" if the
        // description is not empty and the fase type in parentheses if tipo is positive; e.g.
        // Numero 2, Descripcion Final, tipo 0 gives the label followed by " 2. Final".
        return
                App.getStringById(R.string.l_pre_prueba_nombrefase) + " " + String.valueOf(this.Numero) +
                        (Descripcion != null && !"".equals(Descripcion) ? ". " + Descripcion : "") +
                        (tipo > 0 ? " (" + DtoEnum.TE_Fases.fromValue(tipo).getDescription() + ")" : "");

    }

    public String toDetailsString() {

        // Each detail line is added only when its value is positive, non-blank or enabled, so a
        // fase with no extras gives just the label and a break.
        String text = toString() + "<BR>";

        text += (Tiempo_preparacion > 0 ? "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_fase_tiempopreparacion) + ":</strong> " + MsscUtils.formatDuration(Tiempo_preparacion) : "");
        text += (num_blancos_ensayo > 0 ? "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_fase_blancosensayo) + ":</strong> " + String.valueOf(this.num_blancos_ensayo) : "");
        // 900 or more trial shots means unlimited
        text += (num_disparos_ensayo > 0 ? "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_fase_disparosensayo) + ":</strong> " + String.valueOf(this.num_disparos_ensayo >= 900 ? App.getStringById(R.string.l_pre_prueba_disparos_ilimitados) : String.valueOf(this.num_disparos_ensayo)) : "");
        text += (Tiempo > 0 ? "<BR><strong>" + App.getStringById(R.string.l_pre_prueba_fase_tiempo) + ":</strong> " + MsscUtils.formatDuration(Tiempo) : "");
        text += (TipoEtapa > 0 ? "<BR><strong>" + DtoEnum.TE_Tanda.fromValue(TipoEtapa).getDescription() + "</strong> " : "");
        text += (!MsscUtils.isBlank(puntos) ? "<BR><strong>" + puntos + "</strong> " : "");
        text += (puntos_decimales > 0 ? "<BR><strong>DEC " + String.valueOf(this.puntos_decimales) + "</strong> " : "");
        text += (puntos_decimales_top > 0 ? "<BR><strong>DEC TOP " + String.valueOf(this.puntos_decimales_top) + "</strong> " : "");
        text += (puntos_tipo_top_aplica ? "<BR><strong>" + DtoEnum.TE_PREC_TipoTop.fromValue(this.puntos_tipo_top).getDescription() + "</strong> " : "");

        return text;

    }

    public int getMaxValuePuntos() {

        // Null or blank puntos gives 0.
        if (MsscUtils.isBlank(this.puntos)) {

            return 0;

        } else {

            // puntos holds comma separated values or ranges such as "1-10"
            int maxPuntuacionFase = 0;
            // Takes the largest number across single values and both ends of each range; e.g.
            // "1-10,12" yields 1, 10 and 12, so the result is 12.
            for (String part : this.puntos.split(",")) {

                if (part.indexOf("-") < 0) {

                    maxPuntuacionFase = Math.max(maxPuntuacionFase, MsscUtils.parseIntSafe(part.trim()));

                } else {
                    for (String inpart : part.split("-")) {
                        maxPuntuacionFase = Math.max(maxPuntuacionFase, MsscUtils.parseIntSafe(inpart.trim()));
                    }

                }

            }

            return maxPuntuacionFase;

        }

    }


}
