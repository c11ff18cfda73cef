/*
 * Holds the app's settings and session data, and persists the whole object as one JSON string
 * under the "datacfg" key of the "MSSC_CFG_DATA" preferences. The static load2, save and release
 * calls all go through dispatch, which picks one of three private helpers by AppStateOp. Because
 * these calls are synchronized on the class, they run one at a time. saveAll stores the instance
 * and stamps when it did so. Loading falls back to App.getState() when nothing is stored or
 * parsing fails, and each load sets App.serviceRunning to false, which is what isLoaded reports.
 */
package app;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoCompeticion;
import aig.mssc.webservice.seguimiento.DtoControlDesarrollo;
import aig.mssc.webservice.seguimiento.DtoPreControlDesarrollo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class AppState
{
	public String label;
	public String subtitle;

	public int sizeCode;
	public float scaleX;
	public float scaleY;
	public int widthPx;
	public int heightPx;
	public Locale language;
	public int colorIndex;

	public String extraData;
	public ArrayList<Integer> selectedIds;
	public boolean flagL;
	public boolean flagM;
	private long lastSavedAt;
	public String notes;
	public int themeResId;

	public DtoControlDesarrollo controlDevelopment;
	public DtoPreControlDesarrollo preControlDevelopment;

	public StageState stageState;
	public PrecisionState precisionState;
	public DtoCompeticion competition;
	
	public AppState()
	{
		this.initialize();
	}
	
	/**
	 * Sets the defaults every new instance starts with; the nested stage, precision and
	 * competition objects are created here, so a fresh AppState never has them null.
	 */
	private void initialize()
	{
		this.lastSavedAt = 0;

		// Idiomas
		this.language = Locale.ENGLISH;

		// Datos extra
		this.extraData = "";

		this.notes = "";

		// Controles de desarrollo
		this.controlDevelopment = null;
		this.preControlDevelopment = null;

		this.flagL = false;
		this.flagM = false;

		this.themeResId = R.style.Theme_Oscuro;
		this.stageState = new StageState();
		this.precisionState = new PrecisionState();
		this.competition = new DtoCompeticion();
	}

	/**
	 * Reads the global App.serviceRunning flag rather than any field of this object; loadFromPrefs
	 * sets that flag to false on every load.
	 */
	public boolean isLoaded()
	{
		return App.serviceRunning;
	}

	/**
	 * Stamps lastSavedAt after the save call returns, even if writing failed, because storeToPrefs
	 * only logs its errors; returns this for chaining.
	 */
	public AppState saveAll()
	{
		AppState.save(this);
		this.lastSavedAt = System.currentTimeMillis();

		if (App.isDebugMode())
		{
			MsscUtils.logDebug("DtoApp: saveall() estado de la app");
		}

		return this;
	}
	
	public AppState self()
	{
		return this;
	}
	
	/**
	 * May return the App.getState() fallback when nothing valid is stored; the debug line depends
	 * on the loaded object's flagL, not on debug mode.
	 */
	synchronized public static AppState load2()
	{
		AppState state = AppState.dispatch(null, AppStateOp.LOAD);
		
		if (state != null && state.flagL)
		{
			MsscUtils.logDebug("DtoApp: load() estado de la app");
		}

		return state;
	}

	synchronized public static void release()
	{
		AppState.dispatch(null, AppStateOp.RELEASE);
	}

	synchronized public static AppState save(AppState app)
	{
		return AppState.dispatch(app, AppStateOp.SAVE);
	}

	/**
	 * Returns the loaded or saved object for LOAD and SAVE, and null for RELEASE or a null
	 * operation type.
	 */
	synchronized public static AppState dispatch(AppState app, AppStateOp operationType)
	{
		AppState temp = null;

		if (operationType == AppStateOp.LOAD)
		{
			temp = AppState.loadFromPrefs();
		}
		else if (operationType == AppStateOp.SAVE)
		{
			temp = AppState.storeToPrefs(app);
		}
		else if (operationType == AppStateOp.RELEASE)
		{
			AppState.clearPrefs();
		}

		return temp;
	}

	private static AppState loadFromPrefs()
	{
		AppState tempo = null;

		try
		{
			SharedPreferences prefs = App.getContext().getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE);
			String dataCfg = prefs.getString("datacfg", "");

			// An empty value means nothing was saved or a release happened, since clearPrefs
			// writes "" rather than removing the key.
			if (dataCfg.length() > 0)
			{
				tempo = (AppState) MsscUtils.fromJson(dataCfg, AppState.class);
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		// Covers both an empty stored value and a parse failure caught above.
		if (tempo == null)
		{
			tempo = App.getState();
		}

		App.serviceRunning = false;

		return tempo;
	}

	private static AppState storeToPrefs(AppState app)
	{
		try
		{
			Context ctx = App.getContext();
			SharedPreferences prefs = ctx.getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// If toJson throws, the catch below logs it and the stored value stays as it was.
			String json = MsscUtils.toJson(app);

			editor.putString("datacfg", json);

			// Commit changes
			editor.commit();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		// Returns the same object it was given, whether or not the write succeeded.
		return app;
	}

	private static void clearPrefs()
	{
		try
		{
			Context ctx = App.getContext();
			SharedPreferences prefs = ctx.getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putString("datacfg", "");

			// Commit changes
			editor.commit();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		if (App.isDebugMode())
		{
			MsscUtils.logDebug("DtoApp: releaseSharedData() estado de la app");
		}
	}
}
