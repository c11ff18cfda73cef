/*
 * Handles the choice of a shooter: it shows the shooter on shooterButton, resets the tanda and
 * seat buttons, and then proposes a tanda and a seat. A shooter already in a tanda gets that tanda
 * proposed. A shooter without one gets the first open tanda of the screen's tipo and grupo,
 * together with that tanda's first seat that no entry in shooters holds. When no such pair is
 * found, the first seat of the prueba is offered in a new tanda, but only if the web service is
 * available.
 */
package shooting.scoring.main.precision;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleriaSeccion;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.selvebex.widget.RuleSelectListener;

import android.content.Context;
import android.text.Html;

class TandaPuestoListener implements RuleSelectListener {
    final a_prec_man_Tirador tirador;

    TandaPuestoListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void onRuleSelected(final Context parent, final DtoPairPlus item) {
        if (item != null) {
            tirador.shooterButton.setTag(item);
            // The shooter text follows a line break with its own <BR> tags removed, so it fills
            // one line under the seat label.
            tirador.shooterButton.setText(Html.fromHtml(tirador.getString(R.string.a_prec_tiradores_tanda_upd_puesto) + " [" + item.sCodigo + "] " + item.sTitulo + "<BR>" + item.Texto.replace("<BR>", "")));

            /* borrar tanda */
            tirador.tandaButton.setTag(null);
            tirador.tandaButton.setText("");
            tirador.tandaButton.setEnabled(true);
            tirador.tandaButton.setBackgroundResource(MsscUtils.getThemeResourceId(tirador, R.attr.css_btn_blue));

            /* borrar puesto */
            tirador.tandaPuestoButton.setTag(null);
            tirador.tandaPuestoButton.setText("");
            // The seat button stays disabled here; PuestoSelectedListener enables it when a tanda
            // other than removeTandaCode is selected.
            tirador.tandaPuestoButton.setEnabled(false);
            tirador.tandaPuestoButton.setBackgroundResource(MsscUtils.getThemeResourceId(tirador, R.attr.css_btn_black));

            /* buscar tanda de tiro */
            if (item.Key1 <= 0) {
                /* obtener el total de puestos */
                int total = 0;
                for (final DtoPrePruebaGaleria g : tirador.appState.precisionState.prueba.Galerias) {
                    for (final DtoPrePruebaGaleriaSeccion s : g.Secciones) {
                        // total is the seat capacity of the prueba; for example, two galleries
                        // with sections of 10 and 12 seats give 22.
                        total += s.PuestosTotales;
                    }
                }

                /* buscar una tanda con hueco para el tirador */
                int tanda = 0;
                for (final DtoPreTanda t : tirador.appState.precisionState.prueba.Tandas) {
                    // A tanda qualifies when it matches tipo and grupo, has no CFVerificacion_OK
                    // value and has fewer shooters than total; with total 22, a tanda holding 22
                    // is skipped and one holding 21 is taken, and only the first match is used.
                    if (t.Tipo == tirador.tipo && t.CCDGrupo == tirador.grupo && t.CFVerificacion_OK == null && t.totaltiradores < total) {
                        tanda = t.CCDCOPRUTANDA;
                        break;
                    }
                }

                /* buscar primer puesto disponible */
                int puesto = 0;
                int galeria = 0;
                int seccion = 0;
                search:
                for (final DtoPrePruebaGaleria g : tirador.appState.precisionState.prueba.Galerias) {
                    if (g == null) {
                        continue;
                    }

                    for (final DtoPrePruebaGaleriaSeccion s : g.Secciones) {
                        for (final int p : new DtoPrePruebaGaleria.Rango(s.Puestos).getListInt()) {
                            /* recordar el primer puesto; sin tanda no se sigue buscando */
                            if (puesto == 0) {
                                puesto = p;
                                galeria = g.CCDCOPRUGALERIA;
                                seccion = s.CCDPRUGALERIASECCION;

                                if (tanda <= 0) {
                                    break search;
                                }
                            }

                            /* comprobar que el puesto este disponible */
                            boolean puestoTomados = false;
                            for (final DtoPreTirador tt : tirador.shooters) {
                                final DtoPreTiradorTanda pt = tt.getPruebaSelected().getTanda(tanda);
                                // A seat counts as taken when any shooter's entry for this tanda
                                // has the same gallery and seat number; for example, if a shooter
                                // holds seat 1 of this gallery, seat 2 is checked next.
                                if (pt != null && g.CCDCOPRUGALERIA == pt.CCDCOPRUGALERIA && pt.Puesto == p) {
                                    puestoTomados = true;
                                    break;
                                }
                            }

                            /* mostrar la tanda y el puesto si ambos estan disponibles */
                            if (!puestoTomados) {
                                // The first free seat wins, and the return skips the new-tanda
                                // fallback.
                                tirador.showTandaPicker(tanda);
                                tirador.showPuestoPicker(g.CCDCOPRUGALERIA, s.CCDPRUGALERIASECCION, p);

                                /* salir */
                                return;
                            }
                        }
                    }
                }

                /* si el webservice esta disponible, mostrar el primer puesto en una tanda nueva */
                if (puesto > 0 && App.getWebService().isAvailable()) {
                    tirador.showTandaPicker(tirador.newTandaCode);
                    tirador.showPuestoPicker(galeria, seccion, puesto);
                }
            } else {
                /* mostrar la tanda actual */
                tirador.showTandaPicker(item.Key1);
            }
        }
    }
}
