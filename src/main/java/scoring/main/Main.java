/*
 * Login screen: picks a language from the device locale when none is stored, applies the saved
 * theme and binds the identification and locator inputs, the language buttons, the menu button and
 * the login listener. In debug builds it prefills the inputs from debug properties and may store a
 * server host in appState.notes. openCompetitions hands over to Competiciones with forced data,
 * and exitApp tears the app down and ends the process.
 */
package scoring.main;

import app.App;
import app.MsscUtils;
import app.selvebex.widget.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

public class Main extends BaseActivity {
    ProgressDialog progressDialog;
    Button acceptButton, clientLocalButton;
    EditText identificationInput, localizadorInput;
    ImageButton spanishButton, englishButton, menuButton;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle objBundle) {
        super.onCreate(objBundle);
        // LANGUAGE
        if (MsscUtils.isBlank(appState.extraData)) {
            try {
                appState.extraData = "en";
                // Only a Spanish device locale selects "es"; any other locale keeps "en".
                if (Locale.getDefault().getLanguage().equals("es")) {
                    appState.extraData = "es";
                }
                BaseActivity.applyLanguage(App.getContext());
                appState.self();
            } catch (Exception e) {
            }
        }
        // The theme must be set before setContentView so that the layout inflates with it.
        setTheme(appState.themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        initViews();
    }

    public void initViews() {
        //Declaramos un identificador, un text y un password
        this.identificationInput = (EditText) findViewById(R.id.tbIdentificacion);
        this.localizadorInput = (EditText) findViewById(R.id.tbLocalizador);
        // LOCAL CONNECTION BUTTON
        this.clientLocalButton = (Button) findViewById(R.id.btn_cliente_local);
        // The local-client button is always hidden here.
        this.clientLocalButton.setVisibility(View.GONE);
        // LOGIN
        this.acceptButton = (Button) findViewById(R.id.btn_acceso);
        this.acceptButton.setOnClickListener(new LoginClickListener(this));
        // LANGUAGE BUTTONs
        this.spanishButton = (ImageButton) findViewById(R.id.btn_language_es);
        this.englishButton = (ImageButton) findViewById(R.id.btn_language_en);
        // The button for the current language is disabled and painted black, so only the other
        // language can be picked.
        this.englishButton.setEnabled(!appState.extraData.equalsIgnoreCase("en"));
        this.spanishButton.setEnabled(!appState.extraData.equalsIgnoreCase("es"));
        if(!this.spanishButton.isEnabled()){
        	this.spanishButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
        }
        if(!this.englishButton.isEnabled()){
        	this.englishButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
        }
        this.spanishButton.setOnClickListener(new SpanishLanguageClickListener(this));
        this.englishButton.setOnClickListener(new EnglishLanguageClickListener(this));
        // APPLY CONFIGURATION BUTTON IF NO MENU KEY
        this.menuButton = (ImageButton) findViewById(R.id.btn_menu);
        // The on-screen menu button is shown only when the device lacks a hardware menu key.
        this.menuButton.setVisibility(MsscUtils.hasMenuKey(this) ? View.GONE : View.VISIBLE);
        this.menuButton.setOnClickListener(new MainOptionsMenuClickListener(this));
        this.menuButton.setOnLongClickListener(new MainLongClickListener(this));
        // QUICK TESTING DATA CAPTURE
        if (MsscUtils.isDebug()) {
            identificationInput.setText(MsscUtils.readDebugProperty("user"));
            localizadorInput.setText(MsscUtils.readDebugProperty("pass"));

            String host = MsscUtils.readDebugProperty("url");

            // The debug host is saved only when App resolves it to a non-blank server URL or when
            // it starts with "host:", ignoring case. The saved value then appears in the version
            // label below.
            if ((!MsscUtils.isBlank(App.getServerUrl(host))) || host.toLowerCase().startsWith("host:")) {
                appState.notes = host;
                appState.self();
                MsscUtils.savePreferences("APP");
            }
        }

        // VERSION : MODE
        ((TextView) findViewById(R.id.tvVersion)).setText(App.getVersionLabel(this, appState.notes));
    }

    public void openCompetitions() {
        Intent intent = new Intent(this, Competiciones.class);
        // Force-data true makes Competiciones reset the client state and show the clock reminder.
        intent.putExtra(Competiciones.EXTRA_FORCE_DATA, true);
        startActivityForResult(intent, 1);
        // The inputs are cleared right after launching, so the credentials are gone when the user
        // returns to this screen.
        identificationInput.setText("");
        localizadorInput.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation first.
        showConfirm(getString(R.string.a_login_desconexi_n), getString(R.string.app_close), getString(R.string.btn_Cerrar), getString(R.string.btn_Cancelar), new MainRefreshCallback(this), null);
    }

    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Stops battery monitoring, releases the sound player and clears the session before finishing.
     * System.exit(0) then ends the whole process.
     */
    final void exitApp() {
        if (App.isDebugMode()) MsscUtils.logDebug("APP onTerminate");
        App.stopBatteryMonitoring();
        App.releaseSoundPlayer();
        App.clearSession();
        finish();
        System.exit(0);
    }
}
