/*
 * Handles a tap on a penalty row's delete button. It reads the row position from the button's tag
 * and shows a confirmation dialog, handing that position to a DeleteConfirmCallback that carries
 * out the change.
 */
package aig.mssc.widget.adapter;

import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class DeleteClickListener2 extends ClickHandler {
	final PenaltyAdapter adapter ; 
	
	DeleteClickListener2(PenaltyAdapter a){
		adapter = a ;
	}
	@Override
	public void handleClick(View v) {
       
		MsscUtils.startBackgroundTask(v.getContext());
		// The tag holds the row index that PenaltyAdapter.getView stored on the button just before
		// attaching this listener.
		Integer position = (Integer)v.getTag() ; // En realidad la posicion
		
		
		// Confirm
		Dialogs.showConfirmDialog(v.getContext(), "", 
				String.format(v.getContext().getString(R.string.a_eliminar_general),""), 
				false, v.getContext().getString(R.string.btn_eliminar), 
				v.getContext().getString(R.string.btn_Cancelar), 
				
				new  DeleteConfirmCallback(this, position), null);
				
		

	}

}
