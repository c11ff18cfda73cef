/*
 * Base activity that needs a valid shared app state before it can run. onCreate gets the state
 * from App.getValidState(). With no state it finishes at once; otherwise it applies the chosen UI
 * language to the resources. Options menu handling goes through ToolsMenuHelper, and the dialog
 * helpers wrap Dialogs with this activity as context.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.IndexSelectCallback;
import app.MsscUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Locale;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
	public AppState appState;

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume of any subclass, so App.stateSavePending is raised whenever one of
		// these screens comes to the front.
		App.stateSavePending = true;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appState = App.getValidState();
		// applyLanguage is skipped when there is no state, because it reads appState.extraData
		// from the same App.getValidState() call.
		if (this.appState == null) finish();
		else applyLanguage(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { return ToolsMenuHelper.inflateMenu(this, menu); }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ToolsMenuHelper handles its own items and consumes them; any other item goes to the
		// platform default.
		return ToolsMenuHelper.onMenuItemSelected(this, item)?
			true:
				super.onOptionsItemSelected(item);
	}

	public void showConfirm(String title, String msg, String strYes, String strNo, IndexSelectCallback yesCb, IndexSelectCallback noCb) {
		Dialogs.showConfirmDialog(this, title, msg, false, strYes, strNo, yesCb, noCb);
	}

	public void showMessage(String title, String msg, IndexSelectCallback cb) {
		Dialogs.showMessageDialog(this, title, msg, cb);
	}

	/**
	 * Uses appState.extraData as the language code unless it is blank; then it falls back to the
	 * device default language. Example: extraData "es" gives new Locale("es"). The locale is set
	 * on the context's current Configuration, which is then pushed back with the existing display
	 * metrics.
	 */
	public static void applyLanguage(final Context context) {
		final AppState appState = App.getValidState();
		final String language = MsscUtils.isBlank(appState.extraData)?
				Locale.getDefault().getLanguage():
					appState.extraData;
		final Resources resources = context.getResources();
		final DisplayMetrics dm = resources.getDisplayMetrics();
		final Configuration conf = resources.getConfiguration();
		conf.locale = new Locale(language.toString());
		resources.updateConfiguration(conf, dm);
	}
}
