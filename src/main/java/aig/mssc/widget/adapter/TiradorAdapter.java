/*
 * A list adapter that shows the shooters of the selected tanda, one row each: name, post, category
 * with gallery and section, status, arms, shoot-off, signature state, and either a presence toggle
 * or a progress bar of scored series. The constructor reads the selected tanda from the app state
 * and adds up the series of its phases, which getView uses as the progress maximum.
 * sortedTiradores filters and orders a shooter array for the current referee and fills the _last_
 * fields that getView and TiradorComparator read. Row toggles go to PresentadoListener and details
 * buttons to TiradorClickListener, and both reach back into this adapter's fields.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleriaSeccion;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.selvebex.widget.DrawView;
import app.selvebex.widget.ProgressBarCustom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TiradorAdapter extends BaseAdapter {
    /**
     * Row background colours. The constructor sets both to the same theme colour, black or white,
     * so even and odd rows get the same colour.
     */
    private int oddRowColor = 0;
    private int evenRowColor = 0;
    /**
     * Number of series in all phases of the selected tanda, used as the progress bar maximum; it
     * stays 0 when no prueba or tanda is selected.
     */
    private int totalSeries = 0;
    /**
     * The tanda selected when the adapter was built; null when nothing is selected, and then no
     * row shows tanda data.
     */
    DtoPreTanda tanda;
    /**
     * Callback passed on to the shooter download that TiradorClickListener starts.
     */
    ValueCallback host;
    /**
     * Rows in display order; PresentadoListener indexes this array by row position when the toggle
     * changes.
     */
    public DtoPreTirador[] tiradores;
    /**
     * App state taken once, at construction; TiradorClickListener also reads and writes
     * precisionState through it.
     */
    AppState session = App.getValidState();
    private LayoutInflater inflater;
    private boolean checkable, signing;
    private Context context;

    public TiradorAdapter(final Context context, final DtoPreTirador[] tiradores, final boolean checkable, boolean signing, final ValueCallback hostVal) {
        this.inflater = LayoutInflater.from(context);
        // Signing mode takes precedence: when signing is true, checkable is forced to false, so a
        // row never shows both the toggle and signature state.
        this.checkable = checkable && !signing;
        this.signing = signing;
        this.host = hostVal;
        this.tiradores = tiradores;
        this.context = context;
        if (session.themeResId == R.style.Theme_Oscuro )
        {this.evenRowColor = Color.BLACK;
            this.oddRowColor = Color.BLACK;}
        else {this.evenRowColor = Color.WHITE;
        this.oddRowColor = Color.WHITE;}

        // With no selected prueba the constructor returns here, leaving tanda null and totalSeries
        // 0.
        if (session.precisionState.prueba != null) {
            this.tanda = session.precisionState.prueba.getTandaSelected();
        } else {
            return;
        }
        // Calculo del total de series de las fases de la tanda
        if (this.tanda != null) {
            // Phases are looked up by the tanda's group and type, and a phase with null Series
            // adds 0. Example: phases with 2 and 4 series give totalSeries 6.
            final DtoPrePruebaFase[] fases = session.precisionState.prueba.getFases(this.tanda.CCDGrupo, this.tanda.Tipo);
            if (fases != null) {
                for (final DtoPrePruebaFase p : fases)
                    this.totalSeries += (p.Series != null? p.Series.length : 0);
            }
        }
    }

    /**
     * Keeps only the shooters whose selected prueba has an entry for tanda ccdTanda and who sit in
     * a gallery section where the current referee holds a role. It writes the gallery and section
     * names and the post into each kept shooter's _last_ fields, then sorts with
     * TiradorComparator. It returns an empty array when there is no current referee or when the
     * input is null or empty.
     */
    public static DtoPreTirador[] sortedTiradores(final DtoPreTirador[] tiradores, final int position, final int ccdTanda) {
        final AppState session = App.getValidState();
        final List < DtoPreTirador > sorted = new ArrayList < DtoPreTirador >();

        final DtoArbitro arbitro = session.competition.getArbitroActual();
        if (arbitro != null && tiradores != null && tiradores.length > 0) {
            for (final DtoPreTirador tirador : tiradores) {
                final DtoPreTiradorPru p = tirador.getPruebaSelected();
                if (p != null) {
                    final DtoPreTiradorTanda t = p.getTanda(ccdTanda);
                    if (t != null) {
                        // The role check uses the prueba's referee roles, together with the
                        // prueba, the tanda and the gallery section of this entry.
                        final boolean matchesRol = arbitro.inRole(session.precisionState.prueba.ArbitrosRoles, p.CCDCOPRU, ccdTanda, t.CCDPRUGALERIASECCION);
                        if (matchesRol) {
                            final DtoPrePruebaGaleria galeria = session.precisionState.prueba.getGaleriabyCCD(t.CCDCOPRUGALERIA);
                            // A missing gallery or a blank description is stored as an empty
                            // string, so the comparator's compareTo always gets a non-null name
                            // for the shooters kept here.
                            tirador._last_GalleryName = (galeria == null || MsscUtils.isBlank(galeria.Descripcion) ? "" : galeria.Descripcion);
                            tirador._last_CCDCOPRUGALERIA = t.CCDCOPRUGALERIA;
                            final DtoPrePruebaGaleriaSeccion seccion = session.precisionState.prueba.getSeccionbyCCD(t.CCDPRUGALERIASECCION);
                            tirador._last_SeccionName = (seccion == null || MsscUtils.isBlank(seccion.Descripcion) ? "" : seccion.Descripcion);
                            tirador._last_CCDPRUGALERIASECCION = t.CCDPRUGALERIASECCION;
                            tirador._last_Puesto = t.Puesto;
                            sorted.add(tirador);
                        }
                    }
                }
            }
        }
        // The post order follows precisionState.ascending as it is at the moment of sorting.
        final TiradorComparator c = new TiradorComparator(session);
        Collections.sort(sorted, c);

        return sorted.toArray(new DtoPreTirador[0]);
    }

    @Override
    public int getCount() {
        return (this.tiradores != null ? this.tiradores.length : 0);
    }

    @Override
    public Object getItem(final int position) {
        if (this.tiradores == null || position >= this.tiradores.length || position < 0)
            return null;
        return this.tiradores[position];
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        RowHolder holder;


        if (convertView == null) {
            // The row is inflated with no parent, which is why InflateParams is suppressed; the
            // layout parameters of the XML root are therefore not applied.
            convertView = this.inflater.inflate(R.layout.lay_prec_tanda_row, null);
            holder = new RowHolder();
            holder.nameText = convertView.findViewById(R.id.row_text1);
            holder.categoryText = convertView.findViewById(R.id.row_text2);
            holder.statusText = convertView.findViewById(R.id.row_text3);
            holder.armsText = convertView.findViewById(R.id.row_text4);
            holder.overlayView = convertView.findViewById(R.id.layoutitemrow_override);
            holder.orderText = convertView.findViewById(R.id.text_orden);
            holder.shootOffText = convertView.findViewById(R.id.row_text_sub_extra);
            holder.signedText = convertView.findViewById(R.id.row_text_firma);
            holder.checkBox = convertView.findViewById(R.id.row_chkItem);
            holder.detailsButton = convertView.findViewById(R.id.btn_detalles);
            holder.rowLayout = convertView.findViewById(R.id.layoutitemrow);
            holder.progressBar = convertView.findViewById(R.id.row_progressBar);
            holder.signatureImage = convertView.findViewById(R.id.imageFirma);
            // Visibility depends only on checkable, which is fixed for the adapter, so it is set
            // only once, when the row is inflated.
            holder.checkBox.setVisibility(this.checkable ? View.VISIBLE : View.GONE);
            holder.progressBar.setVisibility(this.checkable ? View.GONE : View.VISIBLE);

            convertView.setTag(holder);
        } else
            holder = (RowHolder) convertView.getTag();

        final DtoPreTirador tirador = this.tiradores[position];
        final DtoPreTiradorPru p = tirador.getPruebaSelected();
        // Despite the name, this holds the number of scored series from the tanda entry and is
        // shown as progress.
        int seriesfaltantes = 0;
        float shootoff = 0.f;
        // t is null when there is no selected prueba or tanda, or when the shooter has no entry
        // for this tanda; then progress stays 0 and no signature state is shown.
        final DtoPreTiradorTanda t = (p != null && this.tanda != null ? p.getTanda(this.tanda.CCDCOPRUTANDA) : null);
        if (t != null) {
            seriesfaltantes = t.getTotalSeriesPuntuadas();
            shootoff = t.Shoot_off;
            if (this.signing) {
                // The signature views are cleared first, so a recycled row does not keep the
                // previous shooter's signature.
                holder.signedText.setText("");
                holder.signatureImage.setImageResource(0);
                holder.signatureImage.setVisibility(View.GONE);
                holder.signedText.setVisibility(View.GONE);
                holder.signedText.setTextColor(Color.BLACK);
                boolean firmado = false;
                // Si no tenemos la firma, consultar la firma de cierre
                if (MsscUtils.isBlank(t.Firma)) {
                    // With no local signature, look up the closing signature by prueba, tanda
                    // and inscription.
                    final DtoPreTandaCierreFirma certInfo = App.getRepository().getFirmaCierre(p.CCDCOPRU, session.precisionState.tandaId, p.CCDPRECINS_PRU);
                    // && binds tighter than ||: the row counts as signed when the closing record
                    // has a certificate, or when the tanda entry has a CertificadoGUID, even if
                    // certInfo is null.
                    if (certInfo != null && !MsscUtils.isBlank(certInfo.Certificado) || !MsscUtils.isBlank(t.CertificadoGUID)) {
                        holder.signedText.setText(R.string.s_firmado);
                        holder.signedText.setTextColor(Color.BLUE);
                        holder.signedText.setVisibility(View.VISIBLE);
                        firmado = true;
                    } else if (certInfo != null && !MsscUtils.isBlank(certInfo.Firma)) {
                        // Firma local vacía, usar la del cierre
                        t.Firma = certInfo.Firma;
                    }
                }
                // Si no está firmado verificar la imagen de la firma
                if (!firmado) {
                    // The stored Base64 signature is decoded to a bitmap and shown; a row without
                    // one shows the unsigned text.
                    if (!MsscUtils.isBlank(t.Firma)) {
                        holder.signatureImage.setImageBitmap(MsscUtils.base64ToBitmap(t.Firma));
                        holder.signatureImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedText.setText(R.string.s_sinfirmar);
                        holder.signedText.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        holder.nameText.setText(tirador.Apellidos + ", " + tirador.Nombre);
        // The texts and optional views are reset so a recycled row starts clean; a row whose
        // shooter has no selected prueba stops after this and shows only the name.
        holder.orderText.setText("");
        holder.categoryText.setText("");
        holder.statusText.setText("");
        holder.armsText.setText("");
        holder.armsText.setVisibility(View.GONE);
        holder.shootOffText.setVisibility(View.GONE);
        holder.overlayView.setVisibility(View.GONE);
        holder.rowLayout.setBackgroundColor(position % 2 == 0 ? this.evenRowColor : this.oddRowColor);

        if (p != null) {
            final boolean puntuado = p.Puntuado;
            if (!this.checkable) {
                // Config de Progress
                holder.progressBar.setMax(this.totalSeries);
                holder.progressBar.setProgress(seriesfaltantes);
                holder.progressBar.setText(String.format("%d/%d", seriesfaltantes, this.totalSeries));
                holder.progressBar.setTextBackColor(Color.WHITE);
                // mutate() is called on both layers before tinting, so these colour filters are
                // not shared, through the drawable's constant state, with the bars of other rows.
                final LayerDrawable pd = (LayerDrawable) this.context.getResources().getDrawable(
                        R.drawable.progressbar);
                // Preparar Background (gray) y foreground
                // (green/yellow)
                final String backColor = session.themeResId == R.style.Theme_Oscuro ? "#A0BECCE3" : "#100d1522";
                final String frontColor = (seriesfaltantes > 0 && seriesfaltantes == this.totalSeries ? "#04B404" : "#F7FE2E");

                // The casts require R.drawable.progressbar to be a layer list with a shape
                // background layer and a clip progress layer; any other layer type throws
                // ClassCastException.
                final GradientDrawable background = (GradientDrawable) pd.findDrawableByLayerId(android.R.id.background)
                        .mutate();
                final ClipDrawable progress = (ClipDrawable) pd.findDrawableByLayerId(android.R.id.progress)
                        .mutate();
                progress.setColorFilter(Color.parseColor(frontColor),
                        PorterDuff.Mode.SRC_IN);
                background.setColorFilter(Color.parseColor(backColor),
                        PorterDuff.Mode.SRC_IN);

                holder.progressBar.setProgressDrawable(pd);
            }

            // Shoot-off text appears only for a positive score, as the button label followed by
            // the value with two decimals in parentheses.
            if (shootoff > 0.0f) {
                holder.shootOffText.setText(this.context.getString(R.string.btn_shootoff) + " (" + MsscUtils.formatFloat(shootoff,2) + ")");
                holder.shootOffText.setVisibility(View.VISIBLE);
            }
            // The post comes from _last_Puesto, which sortedTiradores fills.
            holder.orderText.setText(String.valueOf(tirador._last_Puesto));

            // The category is upper-cased in the session locale; fromHtml turns the <BR> into a
            // line break before "gallery (section)". CategoriaDeportiva must not be null here.
            holder.categoryText.setText(Html.fromHtml(p.CategoriaDeportiva.toUpperCase(session.language) + "<BR>" + tirador._last_GalleryName + " (" + tirador._last_SeccionName + ")"));

            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not fire the previous row's listener and change another shooter's Presentado.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(p.Presentado);
            holder.checkBox.setFocusable(true);
            holder.checkBox.setFocusableInTouchMode(true);
            holder.checkBox.setClickable(true);
            // Rows that are not checkable, or whose shooter withdrew or was disqualified, get a
            // toggle that shows the state but cannot be changed, and no listener.
            if (!this.checkable || p.Abandona || p.Descalificado) {
                holder.checkBox.setFocusable(false);
                holder.checkBox.setFocusableInTouchMode(false);
                holder.checkBox.setClickable(false);
            } else
                holder.checkBox.setOnCheckedChangeListener(new PresentadoListener(this, position));

            holder.armsText.setVisibility(View.GONE);
            // Arms are shown only in check mode for active shooters, and only when armas_toString
            // returns text.
            if (this.checkable && !p.Abandona && !p.Descalificado) {
                final String armasText = p.armas_toString();
                if (armasText.length() > 0) {
                    holder.armsText.setVisibility(View.VISIBLE);
                    holder.armsText.setText(Html.fromHtml(armasText), TextView.BufferType.SPANNABLE);
                }
            }
            // Preparar borde
            int borderResource = 0;
            // Clickability is reset and then turned on only for disqualified, withdrawn and
            // not-present rows. The status checks apply in order (disqualified, withdrawn, not
            // present in progress mode, scored in progress mode) and the first match sets the text
            // and border; border 0 clears any border left from earlier.
            convertView.setClickable(false);

            if (p.Descalificado) {
                convertView.setClickable(true);
                borderResource = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_red);
                holder.statusText.setText("DQ");
            } else if (p.Abandona) {
                convertView.setClickable(true);
                borderResource = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_silver);
                holder.statusText.setText(this.context.getString(R.string.adap_tiradores_abrevia_retirado));
            } else if (!this.checkable && !p.Presentado) {
                convertView.setClickable(true);
                if (!this.checkable) {
                    holder.statusText.setText("NP");
                    holder.overlayView.setVisibility(View.VISIBLE);
                }
            } else if (!this.checkable && puntuado)
                borderResource = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_green);

            // Cambiar borde a la row
            holder.rowLayout.setBackgroundResource(borderResource);

            // A new listener is set on each bind, so the details button always opens the shooter
            // the row now shows.
            holder.detailsButton.setOnClickListener(new TiradorClickListener(this, tirador));
        }
        return convertView;
    }

}
