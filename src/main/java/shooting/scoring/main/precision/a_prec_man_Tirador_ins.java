/*
 * Screen for finding or enrolling a tirador for the current prueba, with a locate tab and an enrol
 * tab. initViews binds the form, fills the spinners for precision or plate mode and prepares NFC.
 * showTirador copies the tirador model into the enrol form, and collectTirador reads the form back
 * into it. The static localizarTirador and grabarTirador run search and save tasks behind a
 * progress dialog, and NFC tags are read on an NfcReadThread.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum.TE_Comp_Soc_Nivel;
import aig.mssc.webservice.datos.DtoEnum.TE_Comp_Soc_Nivel_plato;
import aig.mssc.webservice.datos.DtoEnum.TE_Sexo;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import app.ArrayUtils;
import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import app.nfc.NfcReadThread;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import java.util.Calendar;

public class a_prec_man_Tirador_ins extends BaseActivity {
	
	TabHost tabHost;
	
	EditText codUsuarioField;
	EditText socioEmailField;
	EditText numeroSocioField;
	EditText nifSocioField;
	
	EditText inscripcionEmailField;
	EditText inscripcionNombreField;
	EditText inscripcionApellidosField;
	EditText inscripcionNifField;
	EditText inscripcionNacimientoField;
	TextView notasView;
	TextView nfcStatusView;
	
	Spinner sexoSpinner;
	Spinner nivelSpinner;
	Spinner categoriaSpinner;
	
	Button refreshButton;
	Button saveButton;
	
	/**
	 * Model shown in and collected from the enrol tab. showTirador or collectTirador creates it
	 * empty on first use.
	 */
	DtoPreTirador_ins tirador;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is set before the layout is inflated, and requestWindowFeature must come
		// before setContentView.
		setTheme(appState.themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_prec_man_tirador_ins);
		
		initViews();
	}
	
	/**
	 * Binds the views and builds the tabs, spinners and NFC objects. showTirador runs last because
	 * it positions the spinners through the adapters set here.
	 */
	public void initViews() {
		
		codUsuarioField = (EditText)findViewById(R.id.et_codusuario);
		
		socioEmailField = (EditText)findViewById(R.id.et_email);
		numeroSocioField = (EditText)findViewById(R.id.et_nsocio);
		nifSocioField = (EditText)findViewById(R.id.et_nif);
		setupFocusHighlight(socioEmailField);
		setupFocusHighlight(codUsuarioField);
		setupFocusHighlight(numeroSocioField);
		setupFocusHighlight(nifSocioField);
		
		inscripcionEmailField = (EditText)findViewById(R.id.et_ins_email);
		inscripcionNombreField = (EditText)findViewById(R.id.et_ins_nombre);
		inscripcionApellidosField = (EditText)findViewById(R.id.et_ins_apellidos);
		inscripcionNifField = (EditText)findViewById(R.id.et_ins_nif);
		inscripcionNacimientoField = (EditText)findViewById(R.id.et_ins_nacimiento);
		notasView = (TextView)findViewById(R.id.et_ins_notas);
		nfcStatusView = (TextView)findViewById(R.id.et_NFC_status);
		
		Resources res = getResources(); // Resource object to get Drawables
		// The TabHost is found by id, so setup must run before any tab is added.
		tabHost = (TabHost)findViewById(R.id.tabHost);
		// Tab setup
		tabHost.setup();
		TabSpec spec1 = tabHost.newTabSpec("mitab1");
		spec1.setContent(R.id.tab1);
		spec1.setIndicator(getString(R.string.btn_localizar), 
				res.getDrawable(android.R.drawable.ic_menu_search));
		TabSpec spec2 = tabHost.newTabSpec("mitab2");
		spec2.setIndicator(getString(R.string.btn_inscribir_tirador), 
				res.getDrawable(android.R.drawable.ic_menu_add));
		spec2.setContent(R.id.tab2);
		tabHost.addTab(spec1); // Adding tab spec to the TabHost
		tabHost.addTab(spec2);
		// Show the first tab
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		
		refreshButton = (Button)findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new ConfirmClickListener(this));
		saveButton = (Button)findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(new SaveClickListener(this));
		
		sexoSpinner = (Spinner)findViewById(R.id.et_ins_sexo);
		ArrayAdapter<TE_Sexo> sexadap = new ArrayAdapter<TE_Sexo>(this, 
				android.R.layout.simple_spinner_item, TE_Sexo.values());
		sexadap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexoSpinner.setAdapter(sexadap);
		
		nivelSpinner = (Spinner)findViewById(R.id.et_ins_nivel);
		// The enum adapter chosen here must match the casts in showTirador and collectTirador.
		if (appState.precisionState.isPrecision()) {
			ArrayAdapter<TE_Comp_Soc_Nivel> nivvadap = new ArrayAdapter<TE_Comp_Soc_Nivel>(this, 
					android.R.layout.simple_spinner_item, TE_Comp_Soc_Nivel.values());
			nivvadap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			nivelSpinner.setAdapter(nivvadap);
		} else if (appState.precisionState.isPlate()) {
			ArrayAdapter<TE_Comp_Soc_Nivel_plato> nivvadapp = new ArrayAdapter<TE_Comp_Soc_Nivel_plato>(this, 
					android.R.layout.simple_spinner_item, TE_Comp_Soc_Nivel_plato.values());
			nivvadapp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			nivelSpinner.setAdapter(nivvadapp);
		}
		
		categoriaSpinner = (Spinner)findViewById(R.id.et_ins_categoriadeportiva);
		// An entry with code 0 and empty text comes first, so a tirador with no category (code 0)
		// maps to index 0.
		DtoPair[] categoriasWithEmpty = ArrayUtils.prepend(appState.precisionState.prueba.Categorias, 
				new DtoPair(0, ""));
		ArrayAdapter<DtoPair> catadap = new ArrayAdapter<DtoPair>(this, 
				android.R.layout.simple_spinner_item, categoriasWithEmpty);
		catadap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categoriaSpinner.setAdapter(catadap);
		
		// NFC
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Create a PendingIntent object so the Android system can 
        // populate it with the details of the tag when it is scanned.
		nfcPendingIntent = PendingIntent.getActivity(this, 0, 
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		
		showTirador();
	}
	
	/**
	 * Copies the model into the enrol tab and locks the fields when ccdsocio is above 0. It also
	 * writes defaults back into the model, so the birth date, Sexo and Nivel may change just by
	 * being shown.
	 */
	final void showTirador() {
		if (tirador == null) {
			tirador = new DtoPreTirador_ins();
		}
		
		boolean editable = tirador.ccdsocio <= 0;
		
		inscripcionEmailField.setText(tirador != null ? tirador.email : "");
		inscripcionNombreField.setText(tirador != null ? tirador.Nombre : "");
		inscripcionApellidosField.setText(tirador != null ? tirador.Apellidos : "");
		inscripcionNifField.setText(tirador != null ? tirador.NIF : "");
		// Calendar months are zero-based, so the fallback 1900, 1, 1 is 1 February 1900. A missing
		// date, or a year such as 1850, ends up as that fallback.
		Calendar now = Calendar.getInstance();
		now.set(1900, 1, 1);
		if (tirador != null && tirador.FNacimiento != null) {
			now.setTime(tirador.FNacimiento);
		}
		if (now.get(Calendar.YEAR) < 1900) {
			now.set(1900, 1, 1);
		}
		// The normalized date is stored back so the model and the text field agree.
		tirador.FNacimiento = now.getTime();
		inscripcionNacimientoField.setText(MsscUtils.formatDate(tirador.FNacimiento, "dd/MM/yyyy"));
		
		if (!MsscUtils.isTablet(this)) {
			inscripcionNifField.setWidth(MsscUtils.dpToPx(this, 100));
		}
		if (editable) {
			inscripcionNacimientoField.setOnClickListener(new BirthDatePickerListener(this));
		} else {
			inscripcionNacimientoField.setOnClickListener(null);
		}
		setEditable(inscripcionNacimientoField, editable);
		setEditable(inscripcionEmailField, editable);
		setEditable(inscripcionNombreField, editable);
		setEditable(inscripcionApellidosField, editable);
		setEditable(inscripcionNifField, editable);
		setEditable(sexoSpinner, editable);
		
		// The field is not focusable, so it never takes typed input and a tap goes straight to the
		// date picker listener.
		inscripcionNacimientoField.setFocusable(false);
		
		// The notes view shows only when the Notas array has at least one entry.
		notasView.setVisibility(tirador.Notas != null && tirador.Notas.length > 0 ? View.VISIBLE : View.GONE);
		notasView.setText(Html.fromHtml(tirador.NotasToString()));
		
		// Zero means unset. Sexo defaults to Masculino and Nivel to Categoria1 of the enum for the
		// current mode, before the spinners are positioned from them.
		if (tirador.Sexo == 0) tirador.Sexo = TE_Sexo.Masculino.getNumericType();
		if (tirador.Nivel == 0) tirador.Nivel = 
				appState.precisionState.isPrecision() 
					? TE_Comp_Soc_Nivel.Categoria1.getNumericType() 
					: TE_Comp_Soc_Nivel_plato.Categoria1.getNumericType();
		if (appState.precisionState.isPrecision()) {
			nivelSpinner.setSelection(
					((ArrayAdapter<TE_Comp_Soc_Nivel>)nivelSpinner.getAdapter())
						.getPosition(TE_Comp_Soc_Nivel.fromValue(tirador.Nivel)));
		} else {
			nivelSpinner.setSelection(
					((ArrayAdapter<TE_Comp_Soc_Nivel_plato>)nivelSpinner.getAdapter())
						.getPosition(TE_Comp_Soc_Nivel_plato.fromValue(tirador.Nivel)));
		}
		sexoSpinner.setSelection(
				((ArrayAdapter<TE_Sexo>)sexoSpinner.getAdapter())
					.getPosition(TE_Sexo.fromValue(tirador.Sexo)));
		// With no category stored, the empty first entry is selected.
		// Otherwise the entry whose code matches the stored category is selected.
		for (int i = 0; i < categoriaSpinner.getAdapter().getCount(); i++) {
			// If no code matches, the spinner keeps its current selection.
			if (((DtoPair)categoriaSpinner.getAdapter().getItem(i)).Codigo == tirador.CategoriaDeportiva) {
				categoriaSpinner.setSelection(i);
				break;
			}
		}
	}
	
	/**
	 * Writes the enrol form into the model and returns that same instance. FNacimiento is not read
	 * from the text field, so it keeps whatever value the model holds. The prueba code comes from
	 * the shared state, and the empty category entry yields code 0.
	 */
	final DtoPreTirador_ins collectTirador() {
		if (tirador == null) {
			tirador = new DtoPreTirador_ins();
		}
		
		tirador.CCDCOPRU = appState.precisionState.prueba.CCDCOPRU;
		
		tirador.email = inscripcionEmailField.getText().toString();
		tirador.Nombre = inscripcionNombreField.getText().toString();
		tirador.Apellidos = inscripcionApellidosField.getText().toString();
		tirador.NIF = inscripcionNifField.getText().toString();
		tirador.Sexo = ((TE_Sexo)sexoSpinner.getSelectedItem()).getNumericType();
		if (appState.precisionState.isPrecision()) {
			tirador.Nivel = ((TE_Comp_Soc_Nivel)nivelSpinner.getSelectedItem()).getNumericType();
		} else {
			tirador.Nivel = ((TE_Comp_Soc_Nivel_plato)nivelSpinner.getSelectedItem()).getNumericType();
		}
		tirador.CategoriaDeportiva = ((DtoPair)categoriaSpinner.getSelectedItem()).Codigo;
		
		return tirador;
	}
	
	/**
	 * Created when the instance is built, so it already exists when initViews runs; all four
	 * locate fields share this one listener.
	 */
	View.OnFocusChangeListener focusChangeListener = new FocusHighlightListener(this);
	
	/**
	 * Gives a field the shared focus listener, a Boolean false tag and an alpha held at 0.1.
	 */
	private void setupFocusHighlight(View v) {
		v.setOnFocusChangeListener(focusChangeListener);
		v.setTag(Boolean.valueOf(false));
		animateAlpha(v, 0.1f, 0.1f);
	}
	
	/**
	 * Runs a 50 ms alpha change; fillAfter keeps the end alpha once the animation finishes, which
	 * is how dimming persists.
	 */
	void animateAlpha(View v, float alphaFrom, float alphaTo) {
		AlphaAnimation fadeOut = new AlphaAnimation(alphaFrom, alphaTo);
		fadeOut.setDuration(50);
		fadeOut.setFillAfter(true);
		v.startAnimation(fadeOut);
	}
	
	/**
	 * Enables or disables the view and fades it. With editable false the view animates from 1 to
	 * 0.7, so disabled views stay dimmed; enabled views end at full alpha.
	 */
	private void setEditable(View v, boolean editable) {
		v.setEnabled(editable);
		animateAlpha(v, editable ? .7f : 1f, !editable ? .7f : 1f);
		
		v.invalidate();
	}
	
	/**
	 * Restarts the screen with the same intent, then finishes this instance.
	 */
	public void reload() {
		startActivity(getIntent());
		finish();
	}
	
	public void openTiradorForResult(int CCDINSCRIPCION) {
		Intent y = new Intent(this, a_prec_man_Tirador.class);
		y.putExtra("CCDINSCRIPCION", CCDINSCRIPCION);
		this.startActivityForResult(y, 1);
	}
	
	/**
	 * Shows a progress dialog and runs a SearchTiradorTask through a ReaderTask. The task receives
	 * both the dialog and the callback.
	 */
	public static void localizarTirador(Context context, DtoPreTirador_ins.localizador localizador, ValueCallback callback) {
		ProgressDialog progress = Dialogs.showProgressDialog(context, context.getString(R.string.app_comu_connect), 
				context.getString(R.string.app_comu_dwnld) + " " + context.getString(R.string.a_prec_localizando_tirador), false, false);
		Dialogs.setProgressTextSize(progress);
		
		SearchTiradorTask task = new SearchTiradorTask(localizador, callback, context, progress);
		ReaderTask reader = new ReaderTask();
		reader.execute(task);
	}
	
	/**
	 * Same flow as localizarTirador, using a SaveTiradorTask and the saving message.
	 */
	public static void grabarTirador(Context context, DtoPreTirador_ins tirador, ValueCallback callback) {
		ProgressDialog progress = Dialogs.showProgressDialog(context, context.getString(R.string.app_comu_connect), 
				context.getString(R.string.app_comu_dwnld) + " " + context.getString(R.string.a_prec_grabando_tirador), false, false);
		Dialogs.setProgressTextSize(progress);
		
		SaveTiradorTask task = new SaveTiradorTask(tirador, callback, context, progress);
		ReaderTask reader = new ReaderTask();
		reader.execute(task);
	}
	
	/**
	 * Null on a device without NFC, so every use checks it first.
	 */
	private NfcAdapter nfcAdapter;
	private PendingIntent nfcPendingIntent;
	
	@Override 
	public void onPause() {
	    super.onPause();
	    // Foreground dispatch turned on in onResume must be turned off here, while the activity is
	    // still in front.
	    if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch(this);
	}

	@Override 
	public void onResume() {
	    super.onResume();
	    if (nfcAdapter != null) {
	    	if (nfcAdapter.isEnabled()) {
	    		// Null filters and tech lists send every discovered tag to this activity while it
	    		// is in front.
	    		nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
	    		showNfcMessage(getString(R.string.app_nfc_ok), Color.BLUE);
	    	} else {
			    // NFC switched off and NFC absent are reported by separate runnables.
			    this.runOnUiThread(new NfcDisabledRunnable2(this));
			}
	    } else {
	    	this.runOnUiThread(new NfcMissingRunnable2(this));
	    }
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Tags arrive here because the pending intent built in initViews targets this class with
		// FLAG_ACTIVITY_SINGLE_TOP. Reading happens on an NfcReadThread, and the result goes to a
		// TiradorResultCallback.
		NfcReadThread nfcr = new NfcReadThread(this, intent, new TiradorResultCallback(this));
		nfcr.start();
	}
	
	/**
	 * Posts the status update to the UI thread, so callers that are not on it can use this method.
	 */
	void showNfcMessage(String msg, int color) {
		this.runOnUiThread(new SetStatusRunnable(this, msg, color));
	}
}
