/*
 * Binds an array of messages to list rows, reusing row views through a MessageViewHolder kept in
 * each view's tag. Each row is styled by whether the sender's code equals the member code given to
 * the constructor. Sent messages get a send icon, a blue background and the sending date. Received
 * ones get a mail icon, a yellow background and the date this member received them.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.mensajes.DtoMsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public DtoMsg[] messages ;
	/**
	 * Member code compared with each message's sender code to tell sent rows from received ones.
	 */
	int userCode = 0 ;
	

	public MessageAdapter(Context context, DtoMsg[] dataItem , int CodigoMiembroToShow) {
		inflater = LayoutInflater.from(context);
		messages = dataItem ;
		userCode = CodigoMiembroToShow ;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.length : 0 ;
	}

	@Override
	public Object getItem(int position) {
  	
		// A null array or an out-of-range position returns null instead of throwing.
		return (messages != null && position < messages.length && position >= 0 ) ? 
				messages [position] : null ;
		
		
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder h;
		
		// Si esta vacia rellenamos con el layout
		if (convertView == null) {			
			convertView = inflater.inflate(R.layout.mensajes_row, null);
			h = new MessageViewHolder() ;			
			h.dateView = (TextView) convertView.findViewById(R.id.text_fecha);
			h.recipientView = (TextView) convertView
					.findViewById(R.id.text_para);
			h.messageView = (TextView) convertView
					.findViewById(R.id.row_msg);
			h.layout = (LinearLayout)convertView.findViewById(R.id.layoutitemrow) ;
			h.imageView = (ImageView)convertView.findViewById(R.id.imageView1) ;
			
			convertView.setTag(h);
		}else{
			h= (MessageViewHolder)(convertView.getTag()) ; 
		}
		

		DtoMsg dataItem = messages [position] ;
		
		boolean own = dataItem.from.codigo == userCode ;
		 
        h.imageView.setImageResource(own ?  android.R.drawable.ic_menu_send :  android.R.drawable.ic_dialog_email);
        
        // mutate() gives this row's background its own drawable state, so recoloring it does not
        // recolor other rows sharing the same background resource.
        GradientDrawable border = (GradientDrawable) h.layout.getBackground().mutate();      
        
        
        border.setColor(Color.parseColor(own ? "#AAC8EA" : "#F3E2A9" ));// solid color
         
       
        
        h.dateView.setTextColor(Color.BLACK);

        
        border.invalidateSelf();
		
		
		Context ctx = convertView.getContext() ;
		
		if (!own){
			
			Date recibido = dataItem.getFechaRecibido(userCode);
			
			// A null receipt date shows the no-reception-date string instead of a formatted date.
			if (recibido != null){
				h.dateView.setText(ctx.getString(R.string.adap_Mensajes_recibido_el) + " " + MsscUtils.formatDate(recibido, "dd/MM/yyyy HH:mm"));
			}else{
				h.dateView.setText(ctx.getString(R.string.adap_Mensajes_sin_fecha_de_recepcion));
				
			}			
			
		}else{
			h.dateView.setText(ctx.getString(R.string.adap_Mensajes_enviado_el) + " " + MsscUtils.formatDate(dataItem.from.Fecha, "dd/MM/yyyy HH:mm"));
		
		}		
		h.messageView.setText(dataItem.msg);
		// The recipients text is HTML and is parsed into styled spans.
		h.recipientView.setText(Html.fromHtml(dataItem.getPara(true, true)), TextView.BufferType.SPANNABLE);

		return convertView;

	}

	

}
