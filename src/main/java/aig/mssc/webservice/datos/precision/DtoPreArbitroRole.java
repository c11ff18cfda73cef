/*
 * Describes one referee role assignment inside a prueba and renders it as HTML text. toString
 * finds the prueba through the current competition in the app's valid state, then looks up the
 * tanda and the galería sección inside that prueba, and picks the label from which identifiers are
 * set.
 */
package aig.mssc.webservice.datos.precision;

import app.App;
import scoring.main.R;

import java.io.Serializable;

public class DtoPreArbitroRole implements Serializable {

    private static final long serialVersionUID = 5949604166529746748L;

    public int CCDCOARBITRO;
    public int CCDCOPRU;
    public int CCDCOPRUTANDA;
    public int CCDCOPRUGALERIASECCION;

    @Override
    public String toString() {

        String sTanda = "";

        // A prueba with no tanda and no sección means the role covers the whole prueba, so a
        // localized label is used and no lookup is made.
        if (CCDCOPRU > 0 && CCDCOPRUTANDA == 0 && CCDCOPRUGALERIASECCION == 0) {

            sTanda = App.getContext().getString(R.string.s_todalaprueba);

        } else {

            DtoPrePrueba theprueba = (CCDCOPRU > 0 ? App.getValidState().competition.getPruebabyCCD(CCDCOPRU) : null);
            DtoPreTanda thetanda = (theprueba != null && CCDCOPRUTANDA > 0 ? theprueba.getTandabyCCD(CCDCOPRUTANDA) : null);
            DtoPrePruebaGaleriaSeccion theseccion = (theprueba != null && CCDCOPRUGALERIASECCION > 0 ? theprueba.getSeccionbyCCD(CCDCOPRUGALERIASECCION) : null);


            // Any other combination, or a lookup that finds nothing, leaves the empty string; e.g.
            // CCDCOPRU 5, tanda 0, sección 3 gives a null tanda, so neither branch matches and ""
            // is returned.
            if (thetanda != null && CCDCOPRU > 0 && CCDCOPRUTANDA > 0 && CCDCOPRUGALERIASECCION == 0) {
                sTanda = thetanda.toShortString();
            } else if (thetanda != null && theseccion != null && CCDCOPRU > 0 && CCDCOPRUTANDA > 0 && CCDCOPRUGALERIASECCION > 0) {
                sTanda = thetanda.toShortString() +
                        "<BR>&nbsp;&nbsp;" + theseccion.toString();
            }

        }

        return sTanda;

    }

}
