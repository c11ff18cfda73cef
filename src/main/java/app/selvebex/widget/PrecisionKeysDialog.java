/*
 * Full-screen keypad dialog that scores a run of shots written straight into the shot array it is
 * given. The constructor builds the key set from the phase's allowed points with buildKeys, fills
 * the grid adapter and passes this dialog to the grid and delete-button listeners. recordShot
 * stores a value, adds a formatted line to the display and moves to the next shot. The current
 * shot is shotOffset plus shotIndex in every method that reads it. The dialog dismisses itself
 * when the array runs out or the next shot is already scored, and startShot resets the position
 * and display for a new start.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.widget.adapter.KeyAdapter;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPreKey;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPreResultado;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrecisionKeysDialog extends Dialog {

	/**
	 * Shots of the series being scored; recordShot sets Puntos, tipo_cero, top_interior and
	 * Puntuado on these objects, so the caller's array holds the results.
	 */
	DtoPreResultado.fase.serie.dis[] shots;
	DtoPreKey[] keys;
	/**
	 * Key labels typed for the current shot, joined in order to form the pending text; for example
	 * "9", "," and "5" give "9,5".
	 */
	List<String> pendingKeys;
	/**
	 * Highest Value among keys that are not SoloModoDecimal, set in the constructor; recordShot
	 * compares scores against it to choose whether to print decimals.
	 */
	float maxValue;
	/**
	 * Position relative to shotOffset; startShot resets it to 0 and recordShot increments it after
	 * each scored shot.
	 */
	int shotIndex = 0;
	int shotOffset = 0;
	/**
	 * Holds the decimal mode last pushed to the key adapter, so setTapEnabled redraws the grid
	 * only on a real change.
	 */
	boolean tapEnabled = false;
	TopState scoring;
	private String phasePoints;
	TextView display;
	TextView shotInfo;
	TextView tempShot;
	ScrollView scrollView;
	Button deleteButton;
	/**
	 * HTML lines currently shown, kept so refreshDisplay can rebuild the whole text.
	 */
	List<String> displayLines;
	GridView keyGrid;

	KeyAdapter keyAdapter;
	Context context;
	
	AppState appState = App.getValidState();
	
	public PrecisionKeysDialog(Context context, DtoPreResultado.fase.serie.dis[] shots, DtoPrePruebaFase fase) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_prec_keys);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.width = WindowManager.LayoutParams.FILL_PARENT;
    	lp.height = WindowManager.LayoutParams.FILL_PARENT;
    	lp.softInputMode = 2; 

    	
    	this.displayLines = new ArrayList<String>();
    	this.pendingKeys = new ArrayList<String>();
    	
		this.shots = shots;
		this.phasePoints = fase.puntos;
		// buildKeys and recordShot read these TopState fields, so they must be set before
		// buildKeys runs further down.
		this.scoring = new TopState(this);
		this.scoring.rowIndex = fase.puntos_decimales_top;
		this.scoring.columnIndex = fase.puntos_decimales;
		this.scoring.numericType = fase.puntos_tipo_top;
		this.scoring.enabled = fase.puntos_tipo_top_aplica;
		
		this.context = context;

		this.keyGrid = ((GridView) this.findViewById(R.id.tv_lay_prec_Keys));
		this.display = (TextView)this.findViewById(R.id.tv_lay_prec_display);
		this.shotInfo = (TextView)this.findViewById(R.id.tv_lay_prec_display_info_disparo);		
		
		TextView tv = (TextView)this.findViewById(R.id.tv_lay_prec_display_info_puesto);
		tv.setText(
			MsscUtils.getInitials(context.getString(R.string.adap_pre_tiradores_puesto))+ " "+
			String.valueOf(appState.precisionState.tirador.getTandaSelected().Puesto));
				
		tv = (TextView)this.findViewById(R.id.tv_lay_prec_display_info_serie);
		tv.setText(
				!appState.precisionState.serie.Ensayo? 
					appState.precisionState.serie.toShortString() : 
					context.getString(R.string.a_prec_competicion_ensayo));
		
		this.tempShot = (TextView)this.findViewById(R.id.tv_lay_prec_display_disparo_temp);
		
		this.scrollView = (ScrollView) this.findViewById(R.id.tv_lay_prec_display_scroll);
		this.deleteButton = (Button) this.findViewById(R.id.btn_Borrar);
		// The line breaks stack the three letters vertically on the button.
		this.deleteButton.setText( Html.fromHtml( "D<BR>E<BR>L" ));
		
		this.deleteButton.setOnClickListener(new BackspaceClickListener(this));

		this.keys = buildKeys(phasePoints, scoring);
		
		// SoloModoDecimal keys are extra decimal-mode entries and are left out of the maximum;
		// with point keys 0 to 10, maxValue ends as 10.
		DtoPreKey keyWithMaxValue = null;
		maxValue = 0;
		for (DtoPreKey key: keys) {
			if (!key.SoloModoDecimal) {
				keyWithMaxValue = key;
				maxValue = Math.max(keyWithMaxValue.Value, maxValue);
			}
		}
		
		this.keyAdapter = new KeyAdapter(this.context, keys);
		keyGrid.setAdapter(this.keyAdapter);		
		
		// Sizes three columns after three 19dp gaps: if dpToPx turns 19dp into 38px, a 1080px
		// screen gives (1080 - 114) / 3 = 322px.
		keyGrid
			.setColumnWidth(
					(MsscUtils.getScreenWidth(this.context) 
							- MsscUtils.dpToPx(this.context, 19) * 3)/3 );

		keyAdapter.setItemClickListener(new KeypadItemClickListener(this));
	
		display.setText("");

		// Shows the number of the first shot before any key is typed.
		updateShotLabel();
	}
	
	/**
	 * Returns an empty string when nothing is pending.
	 */
	public String buildPendingText() {
		String s = "";
		for (String ps : this.pendingKeys) {
			s += ps;
		}
		return s;
	}
	
	/**
	 * Counts the digits after the comma in the pending text: "9,5" gives 3 - 1 - 1 = 1, "9," gives
	 * 0, and no comma gives -1, so a bare comma is told apart from no comma.
	 */
	public int getDecimalPlaces() {
		String s = buildPendingText();

		int pos = s.indexOf(",");
		
		if (pos < 0) {
			return -1;
		}
		
		return (s.length() - 1) - pos;
	}
	
	/**
	 * obtener el valor numerico introducido
	 */
	public float getPendingValue() {
		return MsscUtils.parseFloatSafe(buildPendingText());
	}
	
	/**
	 * The argument becomes shotOffset and shotIndex returns to 0; display and pending keys are
	 * cleared, appendKey("") refreshes the labels and scroll without adding a line, and decimal
	 * mode is turned off.
	 */
	public void startShot(int shotIndex) {
		this.shotIndex = 0;
		this.shotOffset = shotIndex;
		this.displayLines.clear();
		this.display.setText("");
		this.pendingKeys.clear();
		appendKey("");
		setTapEnabled(false);
	}

	/**
	 * Past the end of the array the label keeps its previous text.
	 */
	private void updateShotLabel() {
		int shot = this.shotOffset + this.shotIndex;
		if (this.shots.length > shot) {
			this.shotInfo.setText(String.valueOf(this.shots[shot].CNDISPARO));
		}
	}
	
	/**
	 * Shows the joined pending keys in the temporary label, or hides and empties it when none are
	 * pending.
	 */
	final void updateTempLabel() {
		if (this.pendingKeys.size()!=0) {
			
			this.tempShot.setVisibility(View.VISIBLE);
			
			String s = "";
			for (String ps : this.pendingKeys) {
				s += ps;
			}
			this.tempShot.setText(s);
			
		} else {
			this.tempShot.setVisibility(View.GONE);
			this.tempShot.setText("");
		}
	}

	
	/**
	 * Adds a non-empty line to displayLines and to the display, with a <BR> before it unless the
	 * display is empty, then refreshes both labels and posts the scroll so it runs after this
	 * update.
	 */
	void appendKey(String key)	{
		if(key!="")
		{
			this.displayLines.add(key);
			
			display.append(Html.fromHtml(((this.display.length() > 0)? "<BR>":"") + key ));
		}
		updateShotLabel();
		updateTempLabel();	
		this.scrollView.post(new ScrollToBottom(this)); 
	}
	
	/**
	 * Rebuilds the whole display from displayLines joined by <BR>, whereas appendKey only appends.
	 */
	final void refreshDisplay() {
		
		String text = "";
		int i = 0;
		for(String line : displayLines)
		{
			text += (i > 0? "<BR>" : "") + line;
			i++;
		}
		this.display.setText(Html.fromHtml(text));
	}
	
	/**
	 * Genera las teclas a pintar en el panel.
	 * Si el tipo de puntuación es tipo Top,
	 * genera las teclas especiales.
	 */
	public static DtoPreKey[] buildKeys( String data, TopState topState)	{
		// data is a comma list of single values and ranges: "0,5,7-9" gives keys 0, 5, 7, 8 and 9,
		// each parsed with parseIntSafe.
		AppState appState = App.getValidState();
		
		List<DtoPreKey> keys = new ArrayList<DtoPreKey>();
		
		// A null or empty data string yields no point keys, leaving only the added 0 key and any
		// decimal-mode or special keys.
		if (data != null && data.length() > 0) {
			// Separar por comas
			for (String k : data.split(",")) {
				// miramos si es un rango
				if (k.indexOf("-") < 0) {
					int num = MsscUtils.parseIntSafe(k.trim());
					
					// With top scoring enabled and of the Interior10 type, a 10 gets an Interior10
					// key just ahead of the plain 10; the next check does the same for 5 with
					// vBull.
					if (num == 10 && topState.enabled && topState.isInterior10()) {
						keys.add(new DtoPreKey(
								DtoEnum.TE_PREC_TipoTop.Interior10.getDescription(),
								10, 
								DtoEnum.TE_PREC_Keys.Interior10.getNumericType() ));
					} 

					if (num == 5 && topState.enabled && topState.isVBull()) {
						keys.add(new DtoPreKey(
								DtoEnum.TE_PREC_TipoTop.vBull.getDescription(),
								5, 
								DtoEnum.TE_PREC_Keys.vBull.getNumericType() ));
					}
					
					keys.add(new DtoPreKey(k.trim(), num ));
				} else {
					// Ranges include both ends, and only the text on each side of the first dash
					// is read, so "7-9" gives 7, 8 and 9.
					int desde = MsscUtils.parseIntSafe(k.split("-")[0].trim());
					int hasta = MsscUtils.parseIntSafe(k.split("-")[1].trim());
					for(int i = desde; i <= hasta; i++)	{
						if (i == 10 && topState.enabled && topState.isInterior10()) {
							keys.add(new DtoPreKey(
									DtoEnum.TE_PREC_TipoTop.Interior10.getDescription(),
									10, 
									DtoEnum.TE_PREC_Keys.Interior10.getNumericType() ));
						}
						if (i == 5 && topState.enabled && topState.isVBull()) {
							keys.add(new DtoPreKey(
									DtoEnum.TE_PREC_TipoTop.vBull.getDescription(),
									5, 
									DtoEnum.TE_PREC_Keys.vBull.getNumericType() ));
						}
						
						keys.add(new DtoPreKey(String.valueOf(i), i ));	
					}
				}
			}
		}
	    

		// Ensures the keypad has a key of Value 0 even when data lists none.
		boolean hasCero = false;
		
		for (DtoPreKey k: keys) {
			if (k.Value == 0) {
				hasCero = true;
				break;
			}
		}
		
		if (!hasCero) {
			keys.add(new DtoPreKey("0", 0));
		}
		
		// Si tiene modo decimal, se incluyen del 0 al 10		
		if ( topState.columnIndex > 0 || topState.rowIndex > 0) {
			for (int i = 0; i <= 10; i++) {
				
				boolean existe = false;
				
				for (DtoPreKey k: keys) {
					if (k.Value == i && k.EsDecimal()) {
						existe = true;
						break;
					}
				}
				
				if (!existe) {				
					DtoPreKey dtokey = new DtoPreKey(String.valueOf(i), i );
					dtokey.SoloModoDecimal = true;
					keys.add(dtokey);
				}
			}
		} 

		
		// Sorts by descending Value; the stable sort keeps each Interior10 or vBull key just ahead
		// of the plain key of the same value.
		Collections.sort(keys, new KeyValueComparator());
 		
 		// The "/" key and, in decimal mode, the "," and "..." keys are added after sorting, so
 		// they stay at the end of the array.
 		if (appState.competition.esPrecision()) {
 			keys.add( new DtoPreKey("/", 0, DtoEnum.TE_PREC_Keys.CeroNoVisto.getNumericType()));
 		}
  		  

 		if ( topState.columnIndex > 0 || topState.rowIndex > 0) {
 			

 			keys.add( new DtoPreKey(",", 0, DtoEnum.TE_PREC_Keys.Coma.getNumericType()));
 			keys.add( new DtoPreKey("...", 0, DtoEnum.TE_PREC_Keys.CompletarDecimal.getNumericType()));
 		}



		return keys.toArray(new DtoPreKey[0]);
	}




	
	/**
	 * Pushes the mode to the adapter and redraws the grid only when the flag actually changes.
	 */
	void setTapEnabled(boolean enabled) {
		if (enabled != this.tapEnabled) {
			tapEnabled = enabled;
			
			keyAdapter.setDecimalMode(enabled);
			keyAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Puntúa el disparo actual y pasa al siguiente.
	 */
	final void recordShot(float value,  boolean topInterior, int tipoCero) {
		// Past the end of the array, further taps only dismiss the dialog; any exception from
		// dismiss is ignored here and below.
		int next = this.shotOffset + this.shotIndex;
		int nextIndex = next + 1;
		
		// Considerar que se pueden acabar los disparos y seguir pulsando
		if (this.shots.length <= next) {
			try {
				this.dismiss();
			} catch (Exception cannotPerformOperation) {
			}
		} else {
			// Puntuar el disparo
			this.shots[next].Puntos = value;
			this.shots[next].tipo_cero = tipoCero;
			this.shots[next].top_interior = topInterior;
			this.shots[next].Puntuado = true;
			
			// After scoring, the dialog closes if this was the last shot or the next shot is
			// already Puntuado, so later taps cannot overwrite it.
			if (this.shots.length <= nextIndex) {
				try {
					this.dismiss();
				} catch (Exception cannotPerformOperation) {
				}
			} else if (this.shots[nextIndex].Puntuado) {
				 
				// si el siguiente disparo ya esta puntuado, cerrar
				try {
					this.dismiss();
				} catch (Exception cannotPerformOperation) { }
			} else {
				
				// Builds CNDISPARO, an arrow, the bold score and optional tipo_cero and top notes.
				// Decimals show when columnIndex > 0 and 0 < Puntos < maxValue, or rowIndex > 0
				// and Puntos >= maxValue: with maxValue 10 and columnIndex 1, 9.5 prints "9.5" but
				// 10 prints "10".
				String displayString =
							String.valueOf(this.shots[next].CNDISPARO) + " &#9654; " +
													"<strong>" +
								
													((
															        (scoring.columnIndex > 0 && shots[next].Puntos < maxValue && shots[next].Puntos > 0 ||
																     scoring.rowIndex > 0 && shots[next].Puntos >= maxValue)
																       		
																        ? String.valueOf(this.shots[next].Puntos)												  
																        : String.valueOf((int)this.shots[next].Puntos)
																       ).toString()
													
													
													
													 + "</strong>" +
													 
													 ((shots[next].tipo_cero > 0)? "<small> " +  DtoEnum.TE_TipoCero.fromValue(shots[next].tipo_cero).toString() + "</small>": "")+
													 
													((this.shots[next].top_interior) ? 
													        	"<small> " +	(scoring.isInterior10()? 
													        											App.getStringById(R.string.a_prec_puntuacion_interior) : 
													        											(scoring.isVBull()?"VBull":""))
													        			            + "</small>":"")) ;
				
				// Añadir el disparo puntuado al display
				appendKey(displayString );

				// Incrementar el contador de disparos y seguir apuntando
				this.shotIndex++;
				// Turns decimal mode off again for the next shot.
				setTapEnabled(false);
			}
		}
	}
}
