/*
 * Lists rules with a free-text search and an optional highlighted rule. allItems keeps the full
 * list and items the subset shown, and applyFilter rebuilds items from allItems. The constructor
 * moves the first rule matching the given filter rule to the top. getView draws that rule with a
 * blue border over row colors that alternate by theme.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleListAdapter extends BaseAdapter {
	private final Context context;
	DtoPairPlus[] allItems;
	DtoPairPlus[] items;
	private DtoPairPlus filter = null ;
	
	AppState settings = App.getValidState() ;
	

	public RuleListAdapter(DtoPairPlus[] mobileValues, Context context , DtoPairPlus itemToMark) {		
				
		// Both fields share the caller's array, so the reordering below also reorders the caller's
		// array.
		this.items = mobileValues ;
		this.allItems = mobileValues ;
		this.context = context;
		this.filter = itemToMark ;
		
		// Reordenar TODAS las reglas para que estas del principio coincidan con el filtro !
		//
        if ( allItems != null && filter != null){

			// Obtener la que coincide
			int posicionEnterior = -1 ;
			for (int j = 0 ; j < allItems.length ; j++ ){
				if ( matchesFilter(allItems[j])){
					posicionEnterior = j ;
					break ;
				}
			}

			// Reordenamos
			if ( posicionEnterior > 0 ){

				// Rotates entries 0 to posicionEnterior right by one, carrying the match to index
				// 0. For A,B,C,D with a match at 2, the result is C,A,B,D. A match already at
				// index 0 is left in place.
				DtoPairPlus ruleSwap  = allItems[posicionEnterior] ;
				for (int j = 0 ; j < allItems.length &&  j <= posicionEnterior; j++ ){
					DtoPairPlus temp = allItems[j] ;
					allItems[j] = ruleSwap ;
					ruleSwap = temp ;
				}

			}
		}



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
	public View getView(int position, View convertView, ViewGroup parent) {
		RuleViewHolder h;
		
		// Si esta vacia rellenamos con el layout
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dialog_custom_list_dq_row, parent, false);
			h = new RuleViewHolder() ;			
			h.titleView = (TextView) convertView.findViewById(R.id.row_Titulo);
			h.detailView = (TextView) convertView.findViewById(R.id.row_Detalle);
			
			convertView.setTag(h);
		}else{
			h= (RuleViewHolder)(convertView.getTag()) ; 
		}
		

		DtoPairPlus rule = items [position] ;
		
		// Rellenamos los campos...		
		h.titleView.setText(Html.fromHtml("<strong><big>" + rule.sCodigo + "</big></strong> " + rule.sTitulo));
		h.detailView.setText(Html.fromHtml(rule.Texto));
		
		// Background
		
		GradientDrawable border = (GradientDrawable) convertView.getContext().getResources().getDrawable(R.drawable.border_select).mutate();
        border.setStroke(2, Color.DKGRAY);
        // Even rows get grey and odd rows black or white; the exact shades depend on whether the
        // dark theme is active.
        if (position  % 2  == 0){
        	border.setColor(settings.themeResId == R.style.Theme_Oscuro ? Color.parseColor("#6E6E6E") : Color.parseColor("#BDBDBD")) ;
        }else{
        	border.setColor(settings.themeResId == R.style.Theme_Oscuro ?  Color.BLACK : Color.WHITE) ;        	
        }   
        // The filter rule keeps its blue border wherever it appears, including in search results.
        if (matchesFilter(rule)){
        	border.setStroke(2, Color.BLUE);
        }
        
        
        // Aplicarla...
        MsscUtils.setBackgroundCompat(convertView, border);     
		 
        

		return convertView;

	}
	
	/**
	 * Matches case-insensitively and ignoring accents against code, title and text joined
	 * together. A blank string restores the full list. When nothing matches, items becomes null
	 * and getCount returns 0.
	 */
	public void applyFilter(String str) {
		 
		if (!str.trim().equals("")){
			
	        String strNormalized = Normalizer.normalize(str, Normalizer.Form.NFD);
	        
	        // eliminate diacritical marks
	        //
	        Pattern pattern2 = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	        // For example, "Descalificación" becomes "Descalificacion", so it matches unaccented
	        // rule text.
	        strNormalized = pattern2.matcher(strNormalized).replaceAll("");
			
			DtoPairPlus[] tmp = null ;
			for ( DtoPairPlus pp : allItems ){
	
				String srch = pp.sCodigo + pp.sTitulo + pp.Texto ;
				
				// Normalize...
				
				srch =  Normalizer.normalize(srch, Normalizer.Form.NFD);
				
		        // eliminate diacritical marks
		        pattern2 = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		        srch = pattern2.matcher(srch).replaceAll("");			
		        
		        // Pattern.quote makes the search literal, so characters such as "." or "(" are not
		        // read as regex syntax.
		        Pattern pattern = Pattern.compile(Pattern.quote(strNormalized), Pattern.CASE_INSENSITIVE );
                
                Matcher matcher = pattern.matcher(srch); 
                boolean matchFound = matcher.find();

                
                if (matchFound)
                {
                    tmp = ArrayUtils.append(tmp, pp);
                }
			} 
			
			items = tmp ;
			notifyDataSetChanged();
		}else{
			items = allItems ;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A filter field of 0 or a blank sCodigo acts as a wildcard. At least one of Codigo, Key1 or
	 * Key2 must be positive, or sCodigo must not equal the empty string, and a null filter never
	 * matches.
	 */
	private boolean matchesFilter (DtoPairPlus rule){
		return filter != null &&
				(( filter.Codigo == 0 || filter.Codigo == rule.Codigo )
				&& ((MsscUtils.isBlank(filter.sCodigo)) || TextUtils.equals(filter.sCodigo, rule.sCodigo ))
				&& ( filter.Key1 == 0 || filter.Key1 == rule.Key1 )
				&& ( filter.Key2 == 0 || filter.Key2 == rule.Key2 ))
				&& (filter.Codigo > 0 || filter.Key1 > 0 || filter.Key2 > 0  || !"".equals(filter.sCodigo));
		
		
	}

}
