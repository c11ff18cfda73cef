/*
 * Lists a shooter's penalties or warnings and picks the row rendering from the runtime type of the
 * whole items array. Each row shows a date, the series or round, the rule text as HTML and, for
 * penalties, the points deducted. Series, round and rule lookups go through the shared app state.
 * Rows not yet cancelled get a delete button. Its DeleteClickListener2 and then
 * DeleteConfirmCallback edit items in place and report the change through the
 * ItemsChangedListener.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;
import app.selvebex.widget.DrawView;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public class PenaltyAdapter extends BaseAdapter {
	private final Context context;
	
	/**
	 * Typed as Object[] but rendered only when it is a DtoPreTiradorPenalizacion[] or a
	 * DtoPreTiradorWarning[]. The delete callback reads and replaces this field directly.
	 */
	Object [] items;
	
	ItemsChangedListener listener = null ;
	
	/**
	 * State captured when the adapter is created. It is used for the series, round and rule
	 * lookups and for the locale that upper-cases rule titles.
	 */
	AppState settings = App.getValidState() ;
	

	public PenaltyAdapter(Context context, Object [] list)
	{
		this.items = list;
		this.context = context;
	}
	
	public void setListener(ItemsChangedListener l){
		this.listener  = l ;
	}
	
/**
 * Does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
 */
public void setItems( Object [] auxarr){
		items = auxarr ;
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items[position] : null ;	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		
		PenaltyViewHolder h;
		
		// Si esta vacia rellenamos con el layout
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dialog_penal_row, parent, false);
			h = new PenaltyViewHolder() ;			
			
			h.titleView = (TextView) convertView.findViewById(R.id.row_Titulo);
			h.titleHotView = (TextView) convertView.findViewById(R.id.row_Titulo_hot);
			h.detailView = (TextView) convertView.findViewById(R.id.row_Detalle);
			h.penaltyView = (TextView) convertView.findViewById(R.id.row_penalizacion);
			h.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_eliminar);
			h.overrideView = (DrawView) convertView.findViewById(R.id.layoutitemrow_override);
			
			convertView.setTag(h);
		}else{
			h= (PenaltyViewHolder)(convertView.getTag()) ; 
		}		
		
		// Rellenamos de normal
		//
		h.overrideView.setVisibility(View.GONE);
		
		// The overlay is hidden before this because reused rows may still show it from an earlier,
		// cancelled item.
		boolean anulado = false ;
		
		// The test is on the array's runtime type, not on each element. A plain Object[] matches
		// neither branch, and only the button logic below runs.
		if (items !=null && items instanceof DtoPreTiradorPenalizacion[]){
			
			// Penalizaciones...
			DtoPreTiradorPenalizacion ptp = (DtoPreTiradorPenalizacion)items [position] ;				
			
			// Rellenamos los campos...		
			h.titleView.setText(ptp.Fecha != null ? MsscUtils.formatDate(ptp.Fecha, "dd/MM/yyyy HH:mm") : "");			
			
			// settings.precisionState.prueba and settings.competition must be set here. An unknown series
			// shows "--".
			DtoPrePruebaSerie serie = settings.precisionState.prueba.getSeriebyCCD(ptp.CCDCOPRU_FASE_SERIE);
			
			// With no matching rule or an empty RULE string, the free-text observations are shown
			// instead of the rule's code, title and text.
			DtoPairPlus rule = settings.competition.getRule(ptp.CCDRULE);
			
			// Series
			h.titleHotView.setText(serie != null ? serie.fase + " " + context.getString(R.string.l_pre_prueba_nombreserie ) + " " + String.valueOf(serie.Serie) 
					: "--");
			
			// Detalle con soporte html
			h.detailView.setText(Html.fromHtml(
					"<strong><big>" +
					
					((rule == null || ptp.RULE.length() < 1 ) ? 
							(ptp.COBSERVACIONES != null ? ptp.COBSERVACIONES : "") : 
							"<strong>"  + (rule.sCodigo.length() >  0 ? rule.sCodigo + "<BR>" : "" ) + "<small>" + rule.sTitulo.toUpperCase(settings.language) + "</small></strong><BR><small>" + rule.Texto + "</small>") +
					"</strong></big>" + 
					"<BR><font color='red'>" + DtoEnum.TE_TipoAmonestacion_Aplicacion.fromValue(ptp.CDONDEAPLICA).toString()  + "</font>" 
				), TextView.BufferType.SPANNABLE);
			// Points are shown negated as a whole number: puntos 2.0 becomes "-2 pt." and 2.7 is
			// truncated to "-2 pt.". Zero shows "0 pt.".
			h.penaltyView.setText((ptp.puntos != 0 ? String.valueOf((int)ptp.puntos * -1) : "0") + " pt.");
			anulado = ptp.CFANULA != null ;
		
		
		}else if (items !=null && items instanceof DtoPreTiradorWarning[]){
			
			// Warnings ..
			DtoPreTiradorWarning ptw = (DtoPreTiradorWarning)items [position] ;				
			
			// Rellenamos los campos...		
			h.titleView.setText(ptw.Fecha != null ? MsscUtils.formatDate(ptw.Fecha, "dd/MM/yyyy HH:mm") : "");			
			
			DtoPreTanda tanda = settings.precisionState.prueba.getTandabyCCD(ptw.CCDCOPRUTANDA);
			
			DtoPairPlus rule = settings.competition.getRule(ptw.CCDRULE);
			
			// Tanda
			h.titleHotView.setText(tanda != null ? DtoEnum.TE_Tanda.fromValue(tanda.Tipo).getDescription()  + " " + String.valueOf(tanda.Numero) : "");
			
			// Detalle con soporte html
			h.detailView.setText(Html.fromHtml(
					"<strong><big>" +
					
					((rule == null || ptw.RULE.length() < 1 ) ? (ptw.COBSERVACIONES != null ? ptw.COBSERVACIONES : "") : 
							"<strong>"  + (rule.sCodigo.length() >  0 ? rule.sCodigo + "<BR>" : "" ) + "<small>" + rule.sTitulo.toUpperCase(settings.language) + "</small></strong><BR><small>" + rule.Texto + "</small>") +
					"</strong></big>"
				), TextView.BufferType.SPANNABLE);
			
			
			anulado = ptw.CFANULA != null ;
			
			h.overrideView.setVisibility(ptw.CFANULA != null ? View.VISIBLE : View.GONE);
			h.penaltyView.setText("");
			
			
		
		}
		
		// A cancelled row shows the overlay and loses its delete button, so a cancelled entry
		// cannot be cancelled or deleted again.
		if (anulado){
			h.overrideView.setVisibility(View.VISIBLE);
			h.deleteButton.setVisibility(View.GONE) ;
		}else{ 
			h.deleteButton.setVisibility(View.VISIBLE) ;	
		 // Make button clickable
			
			h.deleteButton.setTag(position);
			// A new listener is attached on every bind, together with the tag read back on click,
			// so reused rows never keep a stale position.
			h.deleteButton.setOnClickListener(new DeleteClickListener2(this));
		}	
		

		return convertView;

	}

	}
