/*
 * Lists the shooters of one squad in ascending Puesto order and shows two score pairs for each.
 * The first pair comes from the squad shooter's own score. The second comes from the
 * pre-inscription record matched by cod1, for the tanda named by the squad's CodCustom1 and the
 * series named by cod2. Each row's state comes from that record: disqualified, withdrawn, absent
 * or signed, shown through penalty text, a border and an override layer. Each row's detail button
 * gets a TiradorDetailClickListener bound to the matched pre-inscription record.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.selvebex.widget.DrawView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalviro.interfaces.skeet.DtoEscuadra;
import com.zalviro.interfaces.skeet.DtoTirador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * TiradorAdapter2
 * 
 * Clase con los tiradores asignados a una escuadra
 * 
 */

public class TiradorAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
	/**
	 * Kept for its CodCustom1, which chooses the tanda whose results are shown.
	 */
	private DtoEscuadra escuadra;
    
	/**
	 * Sorted copy of the squad's array; sortByPuesto replaces this reference with a new array, so
	 * the squad's own array keeps its order.
	 */
	public DtoTirador[]		tiradores;  // Tiradores 
	public DtoPreTirador[]	preTiradores; // PreInscripcion de los tiradores
	
	ValueCallback callback;
	
	private Context context;
	
    public TiradorAdapter2(Context context, DtoEscuadra escuadra, DtoPreTirador[] preTiradores_, ValueCallback callback_) {
        this.inflater	= LayoutInflater.from(context);
		this.escuadra 	= escuadra;
		this.tiradores 	= escuadra != null ? escuadra.tiradores : null;
        this.preTiradores = preTiradores_;
        this.callback 	= callback_;
        
        // Sorting in the constructor fixes the row order before the first getView call.
        sortByPuesto();
       
        this.context = context;
    }

    // Ordena los tiradores por puesto.
    public void sortByPuesto() {
    	
    	if (tiradores != null) {
	   		// Copies into a list, sorts the copy by Puesto, then stores it back as a new array.
	   		ArrayList<DtoTirador> aTiradores = new ArrayList<DtoTirador>(Arrays.asList(tiradores));
		   	
	   		Collections.sort(aTiradores, new TiradorPuestoComparator(this));
	   		tiradores = (DtoTirador[])aTiradores.toArray(new DtoTirador[]{});
    	}
    }

    /**
     * The number of items in the list is determined by the number of tiradores
     * in our array.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
    	
        return tiradores != null ? tiradores.length : 0;
    }

    /**
     * Returns the tirador at the given position, or null when it is out of range.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int position) {
    	
    	if (tiradores != null && position < tiradores.length && position >= 0)
    		return tiradores[position];
    	else
    		return null;
    }

    /**
     * Always returns 0.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
        TiradorHolder holder;

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        
        if (convertView == null) {
        	
            convertView = inflater.inflate(R.layout.lay_plato_tir_row, null);

            holder = new TiradorHolder();
	        
            holder.nameText 	= (TextView) convertView.findViewById(R.id.row_text1);
            holder.penaltyText 	= (TextView) convertView.findViewById(R.id.row_text3);
	        
            holder.okDistri 	= (TextView) convertView.findViewById(R.id.text_pla_ok_distri);
            holder.fallDistri 	= (TextView) convertView.findViewById(R.id.text_pla_fall_distri);
	        
            holder.okMssc 		= (TextView) convertView.findViewById(R.id.text_pla_ok_mssc);
            holder.fallMssc 	= (TextView) convertView.findViewById(R.id.text_pla_fall_mssc);

            holder.overrideView = (DrawView) convertView.findViewById(R.id.layoutitemrow_override);

	        holder.ordenText 	= (TextView) convertView.findViewById(R.id.text_orden);
	    	
	        holder.detallesButton = (Button) convertView.findViewById(R.id.btn_detalles);

            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layoutitemrow);

			holder.firmaImage = (ImageView) convertView.findViewById(R.id.imageFirma);
            
            convertView.setTag(holder);
        } else {
            
            holder = (TiradorHolder) convertView.getTag();
        }

        // Rows are recycled, so the penalty text, override layer, clickability and background are
        // reset before binding.
        holder.penaltyText.setText("");
        
        // Bind the data efficiently with the holder.
        
        DtoTirador tirador = tiradores[position];

        holder.nameText.setText(String.format("%d %s", tirador.id, tirador.nombre));
        
        holder.ordenText.setText(String.valueOf(tirador.Puesto));
        
        // Shows -- when the shooter has no score.
        holder.okDistri.setText(tirador.score == null ? "--" : String.valueOf(tirador.score.getPuntos()));
        holder.fallDistri.setText(tirador.score == null ? "--" : String.valueOf(tirador.score.getDisparosBlanco()));

        holder.okMssc.setText("--");
        holder.fallMssc.setText("--");

        // A shooter with no matching record, or none selected, keeps the override layer and the
        // placeholder scores.
        DtoPreTirador preTirador = DtoPreTirador.getTiradorbyPru(preTiradores, tirador.cod1);
        DtoPreTiradorPru tpru = preTirador != null ? preTirador.getPruebaSelected() : null;
        holder.overrideView.setVisibility(View.VISIBLE);
        convertView.setClickable(false);
        holder.layout.setBackgroundResource(0);
        boolean hasFirma = false;
        
        if (tpru != null) {

	        // The layer is hidden only for shooters who presented.
	        holder.overrideView.setVisibility(tpru.Presentado ? View.GONE : View.VISIBLE);

	    	DtoPreTiradorTanda tanda = tpru.getTanda(escuadra.CodCustom1);
	    	
	    	if (tanda != null && tanda.resultados != null) {
	    		
	    		// The second score pair is replaced only when both the tanda and the series are
	    		// found.
	    		DtoPreResultado.fase.serie serie = tanda.resultados.getSeriebyCCD(tirador.cod2, 0);
	    		
	    		if (serie != null) {
	    	        holder.okMssc.setText(String.valueOf(serie.getPuntos()));
	    	        holder.fallMssc.setText(String.valueOf(serie.getDisparosBlanco()));
	    		}
	    		
	    		// A non-blank certificate GUID on the tanda counts as a signature.
	    		hasFirma = !MsscUtils.isBlank(tanda.CertificadoGUID);

	    	}

	        int backResource = 0;
	        // Checked in order: disqualified, then withdrawn, then absent, then signed, so only
	        // the first match sets the border and text; only the first two make the row clickable.
	        if (tpru.Descalificado) {
				
                convertView.setClickable(true);
                backResource = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_red);
                holder.penaltyText.setText("DQ");
            } else if (tpru.Abandona) {
				
                convertView.setClickable(true);
                backResource = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_silver);
                holder.penaltyText.setText(context.getString(R.string.adap_tiradores_abrevia_retirado));
            } else if (!tpru.Presentado) {
				
                holder.penaltyText.setText("NP");
                holder.overrideView.setVisibility(View.VISIBLE);
            } else if (hasFirma) {
				
                backResource = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_green);
            }

            holder.layout.setBackgroundResource(backResource);
        }
        
		// A new listener is attached on every bind, so the button follows the shooter now shown in
		// a recycled row.
		holder.detallesButton.setOnClickListener(new TiradorDetailClickListener(this, preTirador));
		
        return convertView;
    }
}
