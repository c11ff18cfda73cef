/*
 * Flattens an array of DtoPrePruebaFase into one list in which each phase is followed by its
 * series, and draws each entry as either a phase header or a series row. For a series row it looks
 * up that series in the shared AppState precision result and counts the scored shots. From that
 * count and the interruption data it picks a border, a status label and a progress bar color. In
 * plate competitions it also asks the repository for an interruption total and shows it in an
 * extra text view. Each series row gets a details button that opens a dialog for that series.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import shooting.scoring.main.precision.a_plato_quick;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import app.selvebex.widget.ProgressBarCustom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PhaseAdapter extends BaseAdapter
{
    Context context;
    AppState appState;
    
    private LayoutInflater inflater;

    /**
     * Mixes DtoPrePruebaFase and DtoPrePruebaSerie objects, which getView tells apart with
     * instanceof. Any other entry, or null, leaves every section hidden and so shows a blank row.
     */
    public ArrayList<Object> items;

    public PhaseAdapter(Context context, DtoPrePruebaFase[] l)
    {
    	// The state object is taken once, at construction. Every later bind reads precisionState,
    	// competition and themeResId from this same object.
    	appState = App.getValidState();
    	inflater = LayoutInflater.from(context);

        items = new ArrayList<>();

        // A null array gives an empty list, and a phase whose Series is null adds only its header
        // row. For example, two phases with 3 and 2 series give 7 items.
        if (l != null){
            for(DtoPrePruebaFase f : l){
                items.add(f);
                if(f.Series != null){
                    for(DtoPrePruebaSerie s : f.Series){
                        items.add(s);
                    }
                }
            }
       	}
        
        this.context = context;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	PhaseRowHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.lay_prec_fases_row, null);
            holder = new PhaseRowHolder();

            holder.phaseHead = (LinearLayout) convertView.findViewById(R.id.lay_prec_fases_row_fasehead);
            holder.phaseText = (TextView) convertView.findViewById(R.id.lay_prec_fases_row_fase_text);

            holder.serieHead = (LinearLayout) convertView.findViewById(R.id.lay_prec_fases_row_seriehead);
            holder.serieTitle = (TextView) convertView.findViewById(R.id.lay_prec_fases_row_serie_titulo);
            holder.serieDetail = (TextView) convertView.findViewById(R.id.lay_prec_fases_row_serie_detalle);
            holder.serieStatus = (TextView) convertView.findViewById(R.id.lay_prec_fases_row_serie_estado);

            holder.extraText = (TextView) convertView.findViewById(R.id.row_text_sub_extra);

            holder.progressBar = (ProgressBarCustom) convertView.findViewById(R.id.lay_prec_fases_row_serie_progressBar);
            holder.detailsButton = (Button) convertView.findViewById(R.id.btn_detalles);
            convertView.setTag(holder);
        } else
        {
            holder = (PhaseRowHolder) convertView.getTag();
        }

        // Hides every section first, because a recycled view may still show the layout of the row
        // it last displayed.
        holder.extraText.setVisibility(View.GONE);
        holder.serieHead.setVisibility(View.GONE);
        holder.phaseHead.setVisibility(View.GONE);
        
    	Object obj = items.get(position);
    	
    	if(obj != null && obj instanceof DtoPrePruebaFase){
    		holder.phaseHead.setVisibility(View.VISIBLE);
    		DtoPrePruebaFase fase = (DtoPrePruebaFase) obj;
            holder.phaseText.setText(fase.toString());
    	}else if(obj != null && obj instanceof DtoPrePruebaSerie){
    		holder.serieHead.setVisibility(View.VISIBLE);
    		DtoPrePruebaSerie serie = (DtoPrePruebaSerie) obj;
    		DtoPreResultado.fase.serie sr = null;
    		// Looks up the result for this series with a second argument of 0. The repetition
    		// lookup below passes the Repeticion interruption type instead.
    		if(appState.precisionState.result != null)
    		{
    			sr = appState.precisionState.result.getSeriebyCCD(serie.CCDCOPRU_FA_SERIE, 0);
    		}
    		int completados = 0;
    		if(sr != null)
            {
            	completados = sr.TotalDisparosPuntuados();
            }
    		boolean esNormal = true;
    		String etiqueta = "";


            // An interruption alone leaves esNormal true. It becomes false only when a repetition
            // entry exists and has at least one scored shot.
            if(sr !=null && sr.HayInterrupcion)
            {
                holder.extraText.setVisibility(View.VISIBLE);
                DtoPreResultado.fase.serie repeticion = appState.precisionState.result.getSeriebyCCD(serie.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType());
                if(repeticion !=null &&  repeticion.TotalDisparosPuntuados() > 0){
                    esNormal = false;
                }
            }

            // Runs separately from the interruption check above. In plate competitions, a positive
            // repository total of interruptions is shown and styled by a_plato_quick.
            if(appState.competition.esPlato() && appState.precisionState.result != null)
   			{
   				int bolosUnoYDos = App.getRepository().getTotalInterrupciones(appState.competition.CCDCompeticion, appState.precisionState.result.CCDPRECINS_PRU, serie.CCDCOPRU_FA_SERIE);
   				if(bolosUnoYDos > 0)
   				{
   					holder.extraText.setVisibility(View.VISIBLE);
   					a_plato_quick.setInterruptionStyle(holder.extraText, bolosUnoYDos);
   				}

   			}

            // Status checks run in this order. A training series (Ensayo) comes first, whatever
            // its shots. Next, a series is fully scored when its shots reach Disparos and there is
            // either no interruption or a scored repetition. Next, any found result counts as
            // incomplete. Otherwise the series is pending, with no border. For example, Disparos
            // 10, completados 10 and an interruption with no scored repetition gives incomplete.
            if(serie.Ensayo){
                MsscUtils.setBackgroundRes(context, holder.serieHead, R.drawable.border_silver);
                etiqueta = context.getString(R.string.s_gral_punt_nopuntua);
            }
    		else if(serie.Disparos <= completados && sr !=null && (!sr.HayInterrupcion || (sr.HayInterrupcion && !esNormal))){
                    MsscUtils.setBackgroundRes(context, holder.serieHead, R.drawable.border_green);
                    etiqueta = context.getString(R.string.s_gral_punt_puntuada);
                }
            else if(completados > 0 || completados == 0 && sr !=null)
			{
                MsscUtils.setBackgroundRes(context, holder.serieHead, R.drawable.border_red);
                etiqueta = context.getString(R.string.s_gral_punt_puntuacion_incompleta);
            }else
            {
                MsscUtils.setBackgroundRes(context, holder.serieHead, 0);
                etiqueta = context.getString(R.string.s_gral_punt_puntuacion_pendiente);
            }
            holder.serieDetail.setText(etiqueta);

            holder.progressBar.setMax(serie.Disparos);
       		holder.progressBar.setProgress(completados);

            // A Disparos of 900 or more is shown as "...", so the text reads "4/..."; below that
            // it reads, for example, "4/10".
            holder.progressBar.setText(String.format("%d/%s", completados, serie.Disparos >= 900 ? "..." : serie.Disparos));
   		    holder.progressBar.setTextBackColor(Color.WHITE);

   		    String color;
   		    // The two layers are mutated below so that the color filters set here stay on this
   		    // row's drawable and do not reach other drawables loaded from the same resource.
   		    LayerDrawable progress = (LayerDrawable)context.getResources().getDrawable(R.drawable.progressbar);
            // "#04B404" is used when the scored shots equal Disparos, or when Disparos is 900 or
            // more and at least one shot is scored. "#F7FE2E" is used when nothing is scored or
            // the series is only partly scored.
            if(completados > 0)
		    {
			    if(serie.Disparos != completados)
			    {
				    if(serie.Disparos >= 900)
				    {
					    color = "#04B404";
				    }
				    else
				    {
					    color = "#F7FE2E";
				    }
			    }
			    else
			    {
				    color = "#04B404";
			    }
            }else
		    {
                color = "#F7FE2E";
            }

   		    GradientDrawable gd = (GradientDrawable)progress.findDrawableByLayerId(android.R.id.background).mutate();
   		    ClipDrawable cd = (ClipDrawable)progress.findDrawableByLayerId(android.R.id.progress).mutate();
   		 
   		    cd.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
   		    // The tint of the background track depends on whether the dark theme is active.
   		    gd.setColorFilter(appState.themeResId == R.style.Theme_Oscuro ? Color.parseColor("#A0BECCE3") : Color.parseColor("#100d1522"), PorterDuff.Mode.SRC_IN);
   		    
   		    holder.progressBar.setProgressDrawable(progress);
            holder.serieTitle.setText(serie.toString());
            // The time is shown only when it is positive. Otherwise the text is cleared, so a
            // recycled view loses its old value.
            holder.serieStatus.setText(serie.Tiempo > 0 ? MsscUtils.formatDuration(serie.Tiempo) : "");
            // A new listener is created on each bind and holds the current series, so a recycled
            // view opens details for the right one.
            holder.detailsButton.setOnClickListener(new PhaseSerieDetailsClickListener(this, serie));
    	}
    	return convertView;
    }

}
