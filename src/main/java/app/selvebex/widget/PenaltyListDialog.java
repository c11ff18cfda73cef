/*
 * Lists a shooter's penalties or warnings, chosen by the runtime type of the array passed in, and
 * opens PenaltyDialog to edit a tapped item or create a new one. The items array is shared state.
 * AdapterItemsHandler replaces it when the adapter reports changes, and EditResultHandler appends
 * added records and calls refresh to push it back into the adapter. Cancel and save both dismiss
 * and hand the current array to the ItemSelectListener.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;

import aig.mssc.widget.adapter.PenaltyAdapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class PenaltyListDialog extends Dialog implements   View.OnClickListener, AdapterView.OnItemClickListener {

    AppState session = App.getValidState();

    /**
     * Replaced as a whole by the handlers rather than edited in place; this is the array reported
     * when the dialog closes.
     */
    Object[] items;
	PenaltyAdapter adapter;
	final ListView listView;

	Button cancelButton;
    Button saveButton;
	Button newButton;

	boolean penaltyList = false;

	public PenaltyListDialog( Context context, final String title, final Object[] items )
	{
		super(context, App.getValidState().themeResId);

		setContentView(R.layout.dialog_penal_list);
		setTitle(title);
		setCancelable(true);

		this.items = items;

        // True only when the array's runtime class is DtoPreTiradorPenalizacion[]; a null array or
        // an Object[] holding penalties is treated as a warning list.
        penaltyList = this.items instanceof DtoPreTiradorPenalizacion[];

		adapter = new PenaltyAdapter( context, items);
		adapter.setListener( new AdapterItemsHandler(this) );
		listView = (ListView)this.findViewById( R.id.listdialog );
		listView.setEmptyView(findViewById( R.id.emptyElement ));
		listView.setAdapter( adapter );
		listView.setOnItemClickListener(this);

		cancelButton = (Button)this.findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(this);

		saveButton = (Button)this.findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(this);

		newButton = (Button)this.findViewById(R.id.btn_nuevo);
		newButton.setOnClickListener(this);
        newButton.setText(penaltyList ?
                context.getString(R.string.btn_nueva_penalizacion) :
                context.getString(R.string.btn_nuevo_warning) );
		
		// Ajustar las dimensiones del layout del dialog
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
	}
	
	private ItemSelectListener listener = null;
	public void setItemSelectListener(ItemSelectListener listener) {
	    this.listener = listener;
	}

    final void refresh( )
    {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
	
	@Override
	public void onClick(final View v) {
		// The same array is reported either way, after dismissing; only the index differs, -1 for
		// cancel and 1 for save.
		if(v == cancelButton)  {
    		dismiss();
    		if(this.listener!=null) {
    			this.listener.onItemSelected(v.getContext(), this.items, -1);
    		}
		}
		if(v == saveButton)  {
    		dismiss();
    		if(this.listener!=null) {
    			this.listener.onItemSelected(v.getContext(), this.items, 1);
    		}
		}
		if(v == newButton) {
			this.openEditor( v.getContext(), null );
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position,
			long id) {
		this.openEditor(v.getContext(), parent.getItemAtPosition(position));

	}
	
	/**
	 * A null o creates a new record. The default code is the session serie for penalties or the
	 * selected tanda for warnings, and 0 when absent, which PenaltyDialog ignores.
	 */
	private void openEditor(final Context context, Object o) {
		PenaltyDialog dialog = null;

        if(this.penaltyList) {
    		int iCCDPenalidad = 0;
    		if(session.precisionState.serie!=null)
    			iCCDPenalidad = session.precisionState.serie.CCDCOPRU_FA_SERIE;

        	dialog = new PenaltyDialog(context, o, DtoPreTiradorPenalizacion.class, iCCDPenalidad);
        }
        else{
        	int iCCDSerieWarning = 0;
        	DtoPreTanda tandaSelected = session.precisionState.prueba.getTandaSelected();
        	if(tandaSelected!=null) {
				iCCDSerieWarning = tandaSelected.CCDCOPRUTANDA;
			}

            dialog = new PenaltyDialog(context, o,
                    DtoPreTiradorWarning.class, iCCDSerieWarning);
        }

		dialog.setResultListener( new EditResultHandler(this) );
		// Exceptions from show are ignored, so a failed editor leaves the list unchanged.
		try {
			dialog.show();
		}
		catch(Exception ignored){}
	}
}
