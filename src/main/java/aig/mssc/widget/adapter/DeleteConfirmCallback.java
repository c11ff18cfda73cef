/*
 * Runs after a delete is confirmed and edits the adapter's items array directly. A penalty or
 * warning with a positive code is only marked cancelled by stamping CFANULA with the current time,
 * so it stays listed and shows as cancelled. Any other row is removed from the array. The list is
 * then redrawn, and any registered listener receives the current array.
 */
package aig.mssc.widget.adapter;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;

import app.ArrayUtils;
import app.IndexSelectCallback;

import android.content.Context;

import java.util.Date;

class DeleteConfirmCallback implements IndexSelectCallback {
	
	final DeleteClickListener2 parent ; 
	private final Integer  position;
	
	DeleteConfirmCallback(DeleteClickListener2  adapter, Integer position2){
		parent = adapter ;
		position = position2 ;
	}
	
	@Override
	public void onIndexSelected(Context context, int selectedIndex) {
		
		if ( parent.adapter.items !=null && parent.adapter.items instanceof DtoPreTiradorPenalizacion[] && 
				((DtoPreTiradorPenalizacion)parent.adapter.items [position]).CCDPENALIZACION > 0 ){
			
			// Penalizaciones..			
			((DtoPreTiradorPenalizacion)parent.adapter.items [position]).CFANULA = new Date() ;
			
		}else if ( parent.adapter.items !=null && parent.adapter.items instanceof DtoPreTiradorWarning[] && 
				((DtoPreTiradorWarning)parent.adapter.items [position]).CCDWARNING > 0 ){
			
			// Warnings
			
			
			((DtoPreTiradorWarning)parent.adapter.items [position]).CFANULA = new Date() ;
			
		}else {
		
			// Rows without a positive code are dropped: items is replaced by the array
			// ArrayUtils.removeAt returns for this position.
			parent.adapter.items = ArrayUtils.removeAt(parent.adapter.items, position);		
			
			
			
		}
		// Update
		parent.adapter.notifyDataSetChanged();
		
		
		if (parent.adapter.listener != null) parent.adapter.listener.onItemsChanged(context, parent.adapter.items);
	}

}
