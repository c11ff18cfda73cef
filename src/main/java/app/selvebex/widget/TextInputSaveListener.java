package app.selvebex.widget;

import app.App;
import app.AppState;
import app.MsscUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Takes the typed text as the server type (as Main does with the debug "url" property) when it
 * names a known server or a "host:" address, and stores it with the APP preferences.
 */
class TextInputSaveListener implements DialogInterface.OnClickListener {
	private final EditText input;
	private final AppState state;
	private final Context context;

	TextInputSaveListener(EditText input, AppState state, Context context) {
		this.input = input;
		this.state = state;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MsscUtils.startBackgroundTask(context);
		String host = input.getText().toString().trim();

		if ((!MsscUtils.isBlank(App.getServerUrl(host))) || host.toLowerCase().startsWith("host:")) {
			state.notes = host;
			state.self();
			MsscUtils.savePreferences("APP");
		}
	}
}
