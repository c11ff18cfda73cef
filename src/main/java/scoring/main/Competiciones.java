/*
 * Shows the loaded competition's details and lets the judge continue into scoring, change theme or
 * language, refresh data or disconnect. onCreate resets client state when the force-data extra
 * asks for it and builds the screen through bindViews. It then either asks whether to delete other
 * stored competitions or starts a background refresh. Buttons start disabled and are enabled only
 * through setButtonsEnabled, normally from onOfflineDataChecked once the download check ends; that
 * call also reveals the per-test buttons tagged "CONTINUE". All displayed data comes from the
 * shared appState, and the force-data extra is cleared after reading, so a recreated instance does
 * not reset the state a second time.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import shooting.scoring.main.precision.a_precPrueba;
import mssc.webservice.ServiceConnector;
import mssc.webservice.ServiceOffline;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoCompeticion;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoSync;
import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import app.selvebex.widget.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class Competiciones extends BaseActivity {
    ProgressDialog progressDialog;
    Button continueButton, refreshButton, serverLocalButton, darkThemeButton, lightThemeButton, einkThemeButton;
    TextView competicionText, offlineDataText;
    ImageButton spanishButton, englishButton;

    /**
     * Schedules a CompeticionesRefresher one second later, passing it the offline record count.
     * The handler is created lazily and reused by every later call. It binds to the looper of the
     * thread that makes the first call.
     */
    public void showDelayed(final int total_offline) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new CompeticionesRefresher(this, total_offline), 1000L);
    }

    Handler handler;
    public static String EXTRA_FORCE_DATA = "ACTIVITY_FORCEDATA";
    /**
     * forceData defaults to true, so an intent with no extras still resets state and shows the
     * clock reminder.
     */
    boolean forceData = true, started = false;

    @Override
    public void onCreate(Bundle objBundle) {
        super.onCreate(objBundle);
        setTheme(App.getValidState().themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.competicion);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            forceData = extras.getBoolean(EXTRA_FORCE_DATA);
            // Overwriting the extra on the same intent means a recreated activity, for example
            // after a rotation, reads false and keeps its current state. restartActivity sets the
            // extra again explicitly before it restarts.
            getIntent().putExtra(EXTRA_FORCE_DATA, false);
        }
        if (forceData) {
            // The reset must run before bindViews so that the views are filled from fresh state.
            App.resetState(); // RESET CLIENT STATE
        }
        bindViews();
        // Other stored competitions are looked up only when a current competition exists.
        // Otherwise coms stays null and the code falls through to the background refresh.
        DtoCompeticion[] coms = appState.competition != null ? App.getRepository().loadOtherCompeticiones(appState.competition.CCDCompeticion) : null;
        // With forced data and at least one other competition, the refresh waits for the user's
        // answer, and the two listeners take over from there. Example: two other competitions, one
        // with 3 unsent records, give two bullet lines, and the second is followed by the
        // pending-data warning with "(3)".
        if (forceData && coms != null && coms.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.a_competicion_existen_competiciones_anteriores));
            for (DtoCompeticion com : coms) {
                sb.append("\n" + "&#9654; " + com.Competicion);
                DtoSync sync = App.getRepository().getSyncStatus(com.CCDCompeticion, com.esRC());
                if (sync != null && sync.getTotales() > 0) {
                    sb.append("\n" + " AVISO!!!! &#9654; DATOS PENDIENTES DE ENVIAR (" + sync.getTotales() + ") !!!!");
                }
            }
            showConfirm(getString(R.string.a_competiciones_competiciones_anteriores), sb.toString(),
                    getString(R.string.btn_eliminar), getString(R.string.btn_Cancelar), new DeletePreviousCompetitionsListener(this), new DataRetryListener(this));
        }
        else {
            // The refresh runs on its own thread so onCreate returns without waiting for the
            // network.
            Thread t = new Thread(new RefreshRunnable(this));
            t.start();
        }

        // The clock check is shown on every forced load, whichever branch was taken above, and it
        // includes the device's current time.
        if (forceData) {
            showMessage(getString(R.string.a_competiciones_revisi_n_de_la_hora),
                    getString(R.string.a_competiciones_revise_la_hora_del_dispositivo_hora_actual) + MsscUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm") + "\n\n",
                    null);
        }
    }

    /**
     * Left empty so that Back does nothing; leaving the screen goes through exitActivity or
     * disconnect.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Closes the screen first and then drops the logged-in session.
     */
    public void exitActivity() {
        finish();
        App.clearSession();
    }

    public void startSync() {
        new OfflineDownloadTask(this).execute();
    }

    /**
     * A positive evto turns the offline-data label red and shows the download notice. Zero or a
     * negative value skips that part. In every case the menu, theme and continue buttons are
     * enabled afterwards.
     */
    public void onOfflineDataChecked(int evto) {
        if (this == null || isFinishing()) {
            return; // CONTROL DE PANTALLA CERRADA
        }
        if (evto > 0) {
            offlineDataText.setTextColor(Color.RED);
            showMessage(getString(R.string.a_competiciones_descaga_de_datos_offline),
                    getString(R.string.a_competiciones_descaga_de_datos_offline_det),
                    null);
        }

        // ACTIVAR BOTONES
        setButtonsEnabled(true);
        // HABILITA CONTINUE PRECISION
        setContinueButtonsEnabled((LinearLayout) findViewById(R.id.layout_competicion_precision), true);
        // AUTOACTIVACION MENSAJERIA
        if (appState.competition != null && appState.competition.activarMensajeria) {
            // Called only for its side effect; the returned receiver is not kept.
            App.getMessagesReceiver();
            // Messaging is switched on only when the competition has it enabled, and flagM records
            // that on the shared state.
            appState.flagM = true;
            appState.self();
        }
    }

    /**
     * Relies on bindViews having assigned the menu and theme buttons, which happens only when a
     * competition is loaded. The continue button exists only for RC competitions with an open
     * prematch or match, so it is null and skipped otherwise.
     */
    public void setButtonsEnabled(boolean enabled) {
        // CONTINUE
        if (continueButton != null) {
            continueButton.setVisibility(View.VISIBLE);
            // Theme and language buttons follow the same state as the others: enabled=true passes
            // false to updateThemeButtons, whose argument is inverted.
            continueButton.setEnabled(enabled);
            continueButton.setBackgroundResource(enabled ? MsscUtils.getThemeResourceId(this, R.attr.css_btn_blue) : MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
        }
        // THEMES
        updateThemeButtons(!enabled);
        // MENU
        refreshButton.setEnabled(enabled);
        serverLocalButton.setEnabled(enabled);
        // Refresh and server buttons share one style: green when enabled, black when disabled.
        int style = enabled ? MsscUtils.getThemeResourceId(this, R.attr.css_btn_green) : MsscUtils.getThemeResourceId(this, R.attr.css_btn_black);
        refreshButton.setBackgroundResource(style);
        serverLocalButton.setBackgroundResource(style);
        // HABILITA CONTINUE PRECISION
        setContinueButtonsEnabled((LinearLayout) findViewById(R.id.layout_competicion_precision), enabled);
        // AVISO NO STAGES RC
        if (enabled && appState.competition != null && appState.competition.esRC() && appState.competition.getArbitroActualNStages().size() == 0) {
            showMessage("", getString(R.string.s_nohaystagesparaarbitrar), null);
        }
    }

    /**
     * Fills the screen from appState.competition and wires every listener. The RC section is shown
     * only for RC competitions, and per-test panels are added for precision or plate competitions.
     */
    public void bindViews() {
        // MENU KEY
        ImageButton ok = (ImageButton) findViewById(R.id.btn_menu);
        // The on-screen menu button is hidden on devices that have a hardware menu key.
        ok.setVisibility(MsscUtils.hasMenuKey(this) ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(new CompetitionOptionsMenuClickListener(this));
        ok.setOnLongClickListener(new CompetitionLongClickListener(this));
        // SALIR
        ((Button) findViewById(R.id.btn_salir)).setOnClickListener(new CompetitionRefreshClickListener(this));

        // SERVIDOR LOCAL
        ((LinearLayout) findViewById(R.id.ll_servidor_local)).setVisibility(View.GONE);
        // Without a competition, none of the labels, the menu buttons or the theme and language
        // buttons are bound.
        if (appState.competition == null) {
            return;
        }
        // INFO
        ((TextView) findViewById(R.id.tvVersion)).setText(App.getVersionLabel(this, appState.notes));
        this.offlineDataText = (TextView) findViewById(R.id.tvOfflineData);
        // TITLE
        this.competicionText = (TextView) findViewById(R.id.tvCompeticion);
        // The match line below reads "puntuable" when the competition is open. Otherwise it shows
        // the closed text when finalizada is set, or the out-of-date text when it is not. Its
        // border is blue when open and red when not.
        this.competicionText.setText(appState.competition.Competicion);
        // OTHERS
        ((TextView) findViewById(R.id.tvLocalizacion)).setText(appState.competition.CompeticionLocalizacion);
        ((TextView) findViewById(R.id.tvArbitro)).setText(appState.competition.getArbitroNombreApellidos());
        ((TextView) findViewById(R.id.tvArbitro_tipo)).setText(appState.competition.getArbitroTipo().toUpperCase(appState.language));
        ((TextView) findViewById(R.id.tvMatch)).setText(MsscUtils.formatDate(appState.competition.CompeticionFDesde, "dd/MM/yyyy HH:mm") + " "
                + getString(R.string.a_competiciones__hasta_) + " " +
                MsscUtils.formatDate(appState.competition.CompeticionFHasta, "dd/MM/yyyy HH:mm") +
                (appState.competition.CompeticionAbierta ? (" " + getString(R.string.a_competiciones_puntuable)) :
                        " " + (appState.competition.finalizada ? getString(R.string.a_competiciones_cerrado) : (" " + getString(R.string.a_competiciones_fuera_de_fecha)))));
        ((TextView) findViewById(R.id.tvMatch)).setBackgroundResource(appState.competition.CompeticionAbierta ? R.drawable.border_blue : R.drawable.border_red);
        ((TextView) findViewById(R.id.tvMatch)).setBackgroundResource(MsscUtils.getThemeResourceId(this, (appState.competition.CompeticionAbierta ? R.attr.css_border_blue : R.attr.css_border_red)));
        // COMPETICION IPSC SPECIFIC
        if (appState.competition.esRC()) {
            ((LinearLayout) findViewById(R.id.layout_competicion_ipsc)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvMatchDirector)).setText(appState.competition.CompeticionMatchDirector);
            ((TextView) findViewById(R.id.tvPrueba)).setText(appState.competition.CompeticionPrueba);
            ((TextView) findViewById(R.id.tvStages)).setText((appState.competition.StagesTotal + " " + getString(R.string.a_competiciones_stages_con) + " " +
                    appState.competition.EscuadrasTotal + " "
                    + getString(R.string.a_competiciones_escuadras_) + " (prematch " + appState.competition.EscuadrasTotal_PreMacth + ")"));

            // ARBITRO STAGES
            String nstg = "";
            // The judge's related stage names are joined with commas. Example: stages "A" and "B"
            // give "A, B"; no stages give an empty label.
            DtoPair aStges[] = appState.competition.getStagesRelacionados();
            if (aStges != null && aStges.length > 0) {
                for (DtoPair stage : aStges) {
                    nstg += (nstg != "" ? ", " : "") + stage.Texto;
                }
            }
            ((TextView) findViewById(R.id.tvStages_arb)).setText(nstg);

            ((TextView) findViewById(R.id.tvPreMatch)).setText(appState.competition.PreMatchFDesde != null ? (
                    (MsscUtils.formatDate(appState.competition.PreMatchFDesde, "dd/MM/yyyy HH:mm") + " - " +
                            MsscUtils.formatDate(appState.competition.PreMatchFHasta, "dd/MM/yyyy HH:mm") +
                            (appState.competition.CompeticionPremacthAbierta ? (" PREMATCH " + getString(R.string.a_competiciones_puntuable)) : (appState.competition.finalizada ? (" " + getString(R.string.a_competiciones_cerrado)) : (" " + getString(R.string.a_competiciones_fuera_de_fecha))))))
                    : ("NO PREMATCH"));
            ((TextView) findViewById(R.id.tvPreMatch)).setBackgroundResource(MsscUtils.getThemeResourceId(this, (appState.competition.CompeticionPremacthAbierta ? R.attr.css_border_blue : R.attr.css_border_red)));
            // COMPETICION IPSC CONTINUE BUTTON
            if (appState.competition.CompeticionPremacthAbierta || appState.competition.CompeticionAbierta) {
                // The RC continue button is bound only when the prematch or the match is open.
                // Otherwise the field stays null and setButtonsEnabled leaves it alone.
                continueButton = (Button) findViewById(R.id.btn_continuar);
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setOnClickListener(new CompetitionReloadClickListener(this));
            }
        }
        // COMPETICION PRECISION
        if (appState.competition.esPrecision() || appState.competition.esPlato()) {
            LinearLayout layout_competicion_precision = (LinearLayout) findViewById(R.id.layout_competicion_precision);
            layout_competicion_precision.setVisibility(View.VISIBLE);

            // Panels are built only when the competition has tests and the current judge is found;
            // otherwise the section stays empty.
            if (appState.competition.Pruebas != null && appState.competition.Pruebas.length > 0) {
                DtoArbitro ar = appState.competition.getArbitroActual();
                if (ar != null) {
                    // RECORRE PRUEBAS
                    for (DtoPrePrueba prueba : appState.competition.Pruebas) {
                        // INFO
                        RelativeLayout r1 = new RelativeLayout(this);

                        // FIELD
                        final int prueba_ccdpru = prueba.CCDCOPRU;
                        final boolean prueba_abierta = prueba.estaAbierta();
                        // Checks whether the judge holds a role for this test id, with both
                        // remaining arguments set to 0.
                        final boolean prueba_arbitro_ok = ar.inRole(prueba.ArbitrosRoles, prueba.CCDCOPRU, 0, 0);

                        // CONTINUE BUTTON
                        Button b1;
                        b1 = new Button(this, null, R.attr.css_ButtonText);
                        b1.setBackgroundResource(prueba_abierta ? MsscUtils.getThemeResourceId(this, R.attr.css_btn_blue) : MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
                        b1.setEnabled(prueba_abierta);
                        // There are three cases. A closed test gets a disabled button with "not
                        // open" text. An open test without a role gets an enabled button with "no
                        // access" text and no click listener. An open test with a role gets
                        // "continue".
                        b1.setText(prueba_abierta ? (prueba_arbitro_ok ? getString(R.string.btn_continuar) : getString(R.string.btn_sinacceso)) : getString(R.string.btn_noestaabierta));
                        if (prueba_abierta && prueba_arbitro_ok) {
                            // Only usable continue buttons carry the tag, and they start hidden.
                            // setContinueButtonsEnabled shows them once the buttons are unlocked.
                            b1.setTag("CONTINUE");
                            b1.setVisibility(View.GONE);
                            b1.setOnClickListener(new PruebaSelectClickListener(this, prueba_ccdpru));
                        }
                        // INFO
                        TextView t1 = new TextView(this);
                        // The test's text is rendered as HTML.
                        t1.setText(Html.fromHtml(prueba.toString()));
                        // DETALLES BUTTON
                        Button b2 = new Button(this, null, R.attr.css_btn_black);
                        b2.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_purple));
                        // The details text is black on the eInk theme and white on the others.
                        b2.setTextColor(appState.themeResId == R.style.Theme_eInk ? Color.BLACK : Color.WHITE);
                        b2.setText(getString(R.string.btn_detalles));
                        b2.setOnClickListener(new PruebaDetailsClick(this, prueba_ccdpru));
                        // INFO POSITION
                        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // In each row the details button sits on the left and the continue button
                        // on the right.
                        p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        b2.setLayoutParams(p1);
                        // CONTINUE BUTTON POSITION
                        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        b1.setLayoutParams(p2);

                        // RELATIVE LAYOUT
                        r1.addView(b2);
                        r1.addView(b1);
                        LinearLayout.LayoutParams ltemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ltemp.setMargins(5, 5, 5, 5);
                        r1.setLayoutParams(ltemp);
                        // PANEL
                        LinearLayout pnl = new LinearLayout(this);
                        LinearLayout.LayoutParams ltemp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ltemp2.setMargins(15, 20, 5, 10);
                        pnl.setLayoutParams(ltemp2);
                        pnl.setOrientation(LinearLayout.VERTICAL);
                        // The panel border is blue for an open test and red for a closed one.
                        pnl.setBackgroundResource(prueba_abierta ? MsscUtils.getThemeResourceId(this, R.attr.css_border_blue) : MsscUtils.getThemeResourceId(this, R.attr.css_border_red));
                        pnl.addView(t1);
                        pnl.addView(r1);
                        layout_competicion_precision.addView(pnl);
                    }
                }
            }
        }
        // MENU
        this.serverLocalButton = (Button) findViewById(R.id.btn_servidor_local);
        this.refreshButton = (Button) findViewById(R.id.btn_refresh);
        this.refreshButton.setOnClickListener(new CompeticionesDownloadClick(this));
        // THEME BUTTONS
        this.darkThemeButton = (Button) findViewById(R.id.btn_theme_oscuro);
        this.lightThemeButton = (Button) findViewById(R.id.btn_theme_claro);
        this.einkThemeButton = (Button) findViewById(R.id.btn_theme_eink);
        this.spanishButton =  (ImageButton) findViewById(R.id.btn_language_es);
        this.englishButton =  (ImageButton) findViewById(R.id.btn_language_en);
        // extraData holds the current language code. The button for that language is disabled and
        // painted black. Example: with "es", the Spanish button is disabled and the English button
        // stays enabled.
        this.englishButton.setEnabled(!appState.extraData.equalsIgnoreCase("en"));
        this.spanishButton.setEnabled(!appState.extraData.equalsIgnoreCase("es"));
        if(!this.spanishButton.isEnabled()){
        	this.spanishButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
        }
        if(!this.englishButton.isEnabled()){
        	this.englishButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
        }
        // Locks the theme and language buttons until setButtonsEnabled(true) runs.
        updateThemeButtons(true);
        this.darkThemeButton.setOnClickListener(new ThemeResetClickListener(this));
        this.lightThemeButton.setOnClickListener(new CompetitionThemeClick(this));
        // EINK BUTTON
        this.einkThemeButton.setOnClickListener(new CompeticionesClickListener(this));
        this.spanishButton.setOnClickListener(new CompeticionesSpanishLangListener(this));
        this.englishButton.setOnClickListener(new EnglishCompetitionClickListener(this));
    }

    /**
     * Stores the chosen theme on the shared state and saves the "APP" preferences. It only takes
     * visible effect when an activity calls setTheme in onCreate, so the screen must be recreated.
     */
    public static void saveTheme(int theme) {
        AppState state = App.getValidState();
        state.themeResId = theme;
        state.self();
        MsscUtils.savePreferences("APP");
    }

    /**
     * The argument is inverted: true disables the theme and language buttons, and false enables
     * them.
     */
    public void updateThemeButtons(boolean enabled) {
        lightThemeButton.setEnabled(!enabled);
        darkThemeButton.setEnabled(!enabled);

        einkThemeButton.setEnabled(!enabled);

        spanishButton.setEnabled(!enabled);
        englishButton.setEnabled(!enabled);
        // DISABLED
        if (!enabled) {
            // When the buttons are being enabled, the current language's button is disabled again
            // so it cannot be reselected.
            englishButton.setEnabled(!appState.extraData.equalsIgnoreCase("en"));
            spanishButton.setEnabled(!appState.extraData.equalsIgnoreCase("es"));
        }
        int btn_false_id = MsscUtils.getThemeResourceId(this, R.attr.css_btn_black);
        int btn_true_id = MsscUtils.getThemeResourceId(this, R.attr.css_btn_blue);

        // A button is drawn black while locked or when it is the current theme, and blue
        // otherwise. Example: unlocked with the light theme gives black light, blue dark and blue
        // eInk.
        lightThemeButton.setBackgroundResource((enabled || appState.themeResId == R.style.Theme_Claro ? btn_false_id : btn_true_id));
        darkThemeButton.setBackgroundResource((enabled || appState.themeResId == R.style.Theme_Oscuro ? btn_false_id : btn_true_id));
        einkThemeButton.setBackgroundResource((enabled || appState.themeResId == R.style.Theme_eInk ? btn_false_id : btn_true_id));
    }

    /**
     * Walks the view tree depth first. It changes only the visibility of Buttons tagged
     * "CONTINUE", never their enabled state, and ignores a null view.
     */
    private void setContinueButtonsEnabled(View v, boolean b) {
        if (v != null) {
            if (v instanceof ViewGroup) {        // recurse into all sub-views
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setContinueButtonsEnabled(vg.getChildAt(i), b);
                }
            }
            else {                               // base case, show or hide buttons tagged CONTINUE
                if (v instanceof Button) {
                    Button btn = (Button) v;
                    if (btn.getTag() != null && btn.getTag().equals("CONTINUE")) {
                        btn.setVisibility(b ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Puts the flag into this activity's own intent and then relaunches it, so the new instance
     * reads the flag in onCreate. Passing true resets the client state there.
     */
    public void restartActivity(boolean force_data) {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_FORCE_DATA, force_data);
        finish();
        startActivity(intent);
    }

    public void openPrecisionActivity() {
        Intent intent = new Intent(this, a_precPrueba.class);
        // The precision screen is opened in a new task that clears any activities above it, using
        // request code 1.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
        appState.self();
    }

    public void openStages() {
        // Opens the stage list with request code 1 and leaves this screen underneath it.
        Intent intent = new Intent(this, Stages.class);
        startActivityForResult(intent, 1);
        appState.self();
    }

    /**
     * Refuses to disconnect while an offline download is enabled, a sync is running, or a thread
     * with the "mssc.servicecall." prefix is alive. The toast names each active one; example: a
     * sync alone gives "( SYNCR  )". Without a client or service, the checks are skipped and the
     * confirmation is shown directly.
     */
    void disconnect() {
        // ESPERA FIN DE LA CARGA
        boolean activo = false, sync = false, async = false;
        ServiceConnector client = App.getWebService();
        if (client != null && client.servicio != null) {
            activo = ServiceOffline.isEnabled();
            sync = client.servicio.syncing;
            async = App.isThreadRunning("mssc.servicecall.");
            if (activo || sync || async) {
                Dialogs.showToast(this, getString(R.string.comunicacion_sincronizandodatos_msg) + "(" + (activo ? " DWLD " : "") + (sync ? " SYNCR " : "") + (async ? " BBDD " : "") + " )");
                return;
            }
        }
        showConfirm(getString(R.string.a_competiciones_desconexion), getString(R.string.a_competiciones_desconexion_desea_desconectarse), getString(R.string.btn_desconectar), getString(R.string.btn_Cancelar), new ConnectionRetryListener(this), null);
    }
}
