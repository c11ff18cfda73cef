/*
 * Activity that lists the shooters of the selected tanda in one of three modes chosen by intent
 * extras: scoring, signing, or attendance check when neither flag is set. onCreate takes the tanda
 * from appState; if the web service is online and the sync status still reports precision results
 * waiting, it shows a waiting dialog and schedules a SyncPollRunnable instead of loading.
 * Otherwise loadTanda runs downloadTiradores as a background ReaderTask with a ShootersCallback,
 * and bindTiradores sorts the shooters, stores them in appState, builds the adapter, counts them
 * and sets up the buttons for the mode. In signing mode, signTiradores builds one certificate per
 * signed shooter and uploads them, or calls syncResults when none is signed. Mode switches restart
 * the activity with rewritten extras.
 */
package shooting.scoring.main.precision;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.Dialogs;
import app.MsscUtils;
import app.TextStamp;
import app.ValueCallback;
import app.async.BackgroundJob;
import app.async.ReaderTask;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.SignatureDialog2;
import aig.mssc.widget.adapter.TiradorAdapter;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoSync;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.UUID;

public class a_precTanda extends BaseListActivity
{
    
    /**
     * Static so the static downloadTiradores can keep the dialog it opens; it is shared by every
     * instance of this activity, and each call replaces the previous reference.
     */
    static ProgressDialog progressDialog;

    /**
     * Extra keys for the two mode flags; reopenWithMode compares against these exact references
     * with ==, so the mode string must be taken from these fields.
     */
    public static String extraPuntuar = "KEX_PUNTUAR",
                         extraFirmar =  "KEX_FIRMAR";

    Button saveButton, quickButton, refreshButton,refreshOrdenButton,backButton, cierreButton;
    Handler handler;

    DtoPreTanda tanda;
    TiradorAdapter adapter;

    /**
     * HTML numeric entities for filled and hollow triangles; arrowUpDown (filled up, hollow down)
     * marks ascending order and arrowDownUp marks descending.
     */
    String arrowUpFilled = "&#x25B2;",
            arrowUpHollow = "&#x25B3;",
            arrowDownFilled = "&#x25BC;",
            arrowDownHollow = "&#x25BD;",

            arrowUpDown = arrowUpFilled + arrowDownHollow,
            arrowDownUp = arrowUpHollow + arrowDownFilled;

    /**
     * Both false means check mode; onCreate tests puntuar first, so if both extras were true the
     * scoring title would win.
     */
    boolean puntuar = false, firmar = false;
    
    
    /**
     * The Handler is created lazily on the calling thread, which is the main thread when called
     * from onCreate. Each call posts exactly one SyncPollRunnable after 1000 ms; repeated polling
     * needs another call.
     */
    public void scheduleRefresh(final TextView targetView, final Dialog dialog){
        if (handler == null){
            handler = new Handler();
        }
        handler.postDelayed(new SyncPollRunnable(this, targetView, dialog), 1000);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        setTheme(appState.themeResId);
        // Android only accepts requestWindowFeature before content is set, so this line must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_prec_tanda);
        
        
        // A missing extra reads as false, so an intent without extras opens check mode.
        puntuar = getIntent().getBooleanExtra(extraPuntuar, false);
        firmar = getIntent().getBooleanExtra(extraFirmar, false);
        
        if (puntuar) {
            ((TextView)findViewById(R.id.tvprec_tanda_title)).setText(getString(R.string.l_pre_tanda_title_puntuacion));
            ((TextView)findViewById(R.id.tvprec_tanda_title_det)).setText(getString(R.string.l_pre_tanda_title_puntuacion_det));
        }
        else if (firmar){
            ((TextView)findViewById(R.id.tvprec_tanda_title)).setText(getString(R.string.l_pre_tanda_title_firma));
            ((TextView)findViewById(R.id.tvprec_tanda_title_det)).setText(getString(R.string.l_pre_tanda_title_firma_det));
        }
        else {
            ((TextView)findViewById(R.id.tvprec_tanda_title)).setText(getString(R.string.l_pre_tanda_title_comprobacion));
            ((TextView)findViewById(R.id.tvprec_tanda_title_det)).setText(getString(R.string.l_pre_tanda_title_comprobacion_det));
        }


        refreshButton = ((Button) findViewById(R.id.btn_refresh));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadTanda();
            }
        });


        // With no selected tanda there is nothing to list, and the activity closes at the else
        // branch.
        tanda = appState.precisionState.prueba.getTandaSelected();
        if (tanda != null){
            ((TextView)findViewById(R.id.tvprec_tanda_name)).setText(tanda.toShortString());
            if (!App.getWebService().isOffline()){
                DtoSync syncStatus = App.getRepository().getSyncStatus(appState.competition.CCDCompeticion, appState.competition.esRC());
                // The waiting dialog appears only when the service is online, a sync status exists
                // and its pending precision result count is above zero.
                if (syncStatus != null && syncStatus.ResultadosPrec > 0) {
                    // Show indicator that results are being uploaded
                    LinearLayout lay = new LinearLayout(this);
                    lay.setOrientation(LinearLayout.VERTICAL);

                    TextView msgtv = new TextView(this);
                    msgtv.setTextColor(Color.WHITE);
                    msgtv.setTextSize(20);
                    MsscUtils.setBackgroundRes(this, msgtv, R.drawable.border_spl_yellow);

                    ImageView iv = new ImageView(this);
                    LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
                    ivParam.setMargins(0, 20, 0, 20);
                    iv.setLayoutParams(ivParam);
                    iv.setImageResource(R.drawable.onlinesync);

                    TextView legendtv = new TextView(this);
                    legendtv.setTextColor(Color.WHITE);
                    legendtv.setTextSize(20);
                    LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
                    tvparams.setMargins(20, 20, 20, 20);
                    msgtv.setLayoutParams(tvparams);
                    msgtv.setPadding(10, 0, 10, 0);
                    legendtv.setLayoutParams(tvparams);
                    legendtv.setPadding(10, 0, 10, 0);
                    legendtv.setText(Html.fromHtml(getString(R.string.s_gral_esperando_datos_pie)));
                    lay.addView(iv);
                    lay.addView(msgtv);
                    lay.addView(legendtv);
                    // The format string receives the count of pending precision results.
                    msgtv.setText(String.format(getString(R.string.s_gral_esperando_datos), syncStatus.ResultadosPrec));

                    Dialog theDialog = Dialogs.showViewDialogWithButtons(
                            this,
                            getString(R.string.s_gral_enviando_datos),
                            lay,
                            getString(R.string.btn_cancelar_espera),
                            null,
                            null
                    );
                    
                    // The poll gets the message view and the dialog it can refresh or close.
                    scheduleRefresh(msgtv, theDialog);
                    
                    theDialog.setOnDismissListener(new SyncDismissListener(this));
                    // Returning here skips loadTanda; the list is not loaded by onCreate while
                    // results are still pending.
                    return;
                }
            }

            loadTanda();
        }
        else {
            finish();
        }
    }    
    
    final void loadTanda(){
        // Mode 0 is always passed; isScoring is true in both scoring and signing modes, while
        // hasFirmas is true only when signing.
        downloadTiradores(this, appState.precisionState.prueba.CCDCOPRU, tanda.CCDCOPRUTANDA, 0, puntuar || firmar, firmar,
                new ShootersCallback(this));
    }
    


    public void bindTiradores(DtoPreTirador ... tiradores){
        // The array is reordered by prueba and tanda code before it is stored and shown, so
        // adapter positions follow this sorted order.
        tiradores = TiradorAdapter.sortedTiradores(tiradores, appState.precisionState.prueba.CCDCOPRU, tanda.CCDCOPRUTANDA);
        setTiradores(tiradores);
        // Each shooter falls into exactly one bucket, tested in order: disqualified, then
        // abandoned, then not presented (tot), else presented. A shooter both disqualified and
        // abandoned counts only in disq; availpres counts presented shooters already scored.
        int tot = 0, pres = 0, availpres = 0, disq = 0, abn = 0;
        for(DtoPreTirador tirador : tiradores){
            DtoPreTiradorPru pru = tirador.getPruebaSelected();
            if (pru.Descalificado){
                disq++;
            }
            else if (pru.Abandona){
                abn++;
            }
            else if (!pru.Presentado){
                tot++;
            }
            else {
                availpres += pru.Puntuado ? 1 : 0;
                pres++;
            }
        }
        ((TextView)findViewById(R.id.tvprec_tanda_check_Total))
            .setText(Html.fromHtml(
                    String.format(
                            getString(R.string.a_stage_esc_punt_total),
                            tiradores.length, 
                            pres,
                            disq, 
                            abn, 
                            tot
                    )
            ), TextView.BufferType.SPANNABLE);
        
        // Fires only when someone is presented and every presented shooter is scored: pres 5 and
        // availpres 5 shows the message, pres 0 never does.
        if (pres > 0 && pres == availpres){
            showMessage(
                    getString(R.string.a_stage_esc_punt_tiradores), 
                    getString(R.string.a_prec_prueba_todostiradorespuntuados), 
                    null
            );
        }
        
        if (appState.competition.esPlato()){
            Button distBtn = (Button) findViewById(R.id.btn_distribuidora);
            distBtn.setVisibility(View.VISIBLE);
            distBtn.setOnClickListener(new DistribuidoraClickListener(this));
        }


        refreshOrdenButton = (Button) findViewById(R.id.btn_refresh_orden);
        // The label shows the current sort direction from precisionState.ascending; only a long
        // click is handled.
        refreshOrdenButton.setText(Html.fromHtml(appState.precisionState.ascending ? arrowUpDown : arrowDownUp));
        refreshOrdenButton.setVisibility(View.VISIBLE);
        refreshOrdenButton.setOnLongClickListener(new TandaLongClickListener(this));

        saveButton = (Button) findViewById(R.id.btn_prec_comptanda_save);
        // The save button is visible only in check mode; its listener is also attached in signing
        // mode, where the button stays hidden.
        saveButton.setVisibility(!puntuar && !firmar ? View.VISIBLE : View.GONE);
        if (!puntuar) {
            saveButton.setOnClickListener(new TandaStartClick(this));
        }

        backButton = (Button) findViewById(R.id.btn_back);


        // The close button exists only for precision competitions in scoring or signing mode;
        // signing mode also relabels it and shows the back button.
        if ((puntuar || firmar) && appState.competition.esPrecision()){
            cierreButton = (Button) findViewById(R.id.btn_prec_cierretanda);
            cierreButton.setVisibility(View.VISIBLE);
            cierreButton.setOnClickListener(new TandaCloseClick(this));

            if (firmar) {
                cierreButton.setText(R.string.btn_cierretanda);

                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new TandaFinishClick(this));
            }

        }

        // The quick-scoring button appears only for plate tests in scoring mode.
        if (appState.precisionState.isPlate() && puntuar) {
            quickButton = (Button) findViewById(R.id.btn_prec_plato_punt_quick);
            quickButton.setVisibility(View.VISIBLE);
            quickButton.setOnClickListener(new SeriesStartClick(this));
        }

        if (firmar && backButton.getVisibility() == View.VISIBLE && cierreButton.getViewTreeObserver().isAlive()) {
           
            // The layout listener is attached to the close button while its view tree observer is
            // still alive.
            cierreButton.getViewTreeObserver().addOnGlobalLayoutListener(new SeriesTabPaddingListener(this));
        }

    }
    
    /**
     * Opens a progress dialog and starts LoadShootersTask on a ReaderTask; every argument,
     * including the callback and context, is handed to the task. Unlike uploadChecks and
     * syncResults, the dialog is kept in the static field rather than a local.
     */
    public static void downloadTiradores(
            Context context, 
            int CCDCOPRU, 
            int CCDCOPRUTANDA,
            int mode,
            boolean isScoring, 
            boolean hasFirmas,
            ValueCallback callback
    ){
        progressDialog = Dialogs.showProgressDialog(
                context,
                context.getString(R.string.app_comu_connect), 
                context.getString(R.string.app_comu_dwnld)+" "+context.getString(R.string.a_stage_esc_punt_actualizando_lista_de_tiradores), 
                false, 
                false
        );
        Dialogs.setProgressTextSize(progressDialog);


        ReaderTask rtask =  new ReaderTask();

        LoadShootersTask task = new LoadShootersTask(CCDCOPRU, CCDCOPRUTANDA, mode, isScoring, hasFirmas, callback, context);
        rtask.execute(new BackgroundJob[]{task});
    }


    /**
     * The adapter exists only after setTiradores has run, so calls before the first load do
     * nothing.
     */
    public void refreshAdapter(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Shooters are written to the shared state and persisted with saveAll before the adapter is
     * rebuilt. The adapter receives !puntuar and firmar as flags, and a TestUpdateCallback bound
     * to this activity.
     */
    void setTiradores(DtoPreTirador ... tiradores){
        appState.precisionState.tiradores = tiradores;
        appState.saveAll();
        
        adapter = new TiradorAdapter(this, tiradores, !puntuar, firmar, new TestUpdateCallback(this));
        setListAdapter(adapter);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // Only scoring and signing modes react to item clicks; in check mode only the base class
        // handles the click.
        if (puntuar) {
            MsscUtils.startBackgroundTask(v.getContext());

            // Position indexes the adapter's array, which holds the sorted order from
            // bindTiradores.
            openTirador(adapter.tiradores[position]);
        }
        else if (firmar) {
            SignatureDialog2 dialog = new SignatureDialog2(v.getContext(), adapter.tiradores[position]);
            dialog.setListener(new SeriesRefreshCallback(this));
            // Exceptions from show are swallowed, so the signature check below still runs even if
            // the dialog fails to open.
            try {
                dialog.show();
            } catch (Exception ignored) {}

            // When the bitmap holder has no signature yet, a toast is shown and the signature
            // dialog from a_plato_quick opens next to the shooter's dialog.
            if (!App.getBitmapHolder().hasSignature()){
                Dialogs.showCustomToast(
                        this,
                        getString(R.string.a_stage_puntuacion_verif_tiene_que_firmar_el_arbitro),
                        Toast.LENGTH_SHORT
                );
                a_plato_quick.showSignatureDialog(this);
            }

        }
    }

    /**
     * A null shooter is ignored; otherwise the shooter is saved in shared state before
     * a_precTirador starts, with NEW_TASK and CLEAR_TOP flags.
     */
    public void openTirador(DtoPreTirador tirador){
        if (tirador != null){
            appState.precisionState.tirador = tirador;
            appState.saveAll();
            startActivity(
                    new Intent(this, a_precTirador.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP ));
        }
    }


    public void openQuickPlato(){
        // The selected series is cleared and persisted before a_plato_quick opens.
        appState.precisionState.serie = null;
        appState.saveAll();
        startActivity(
                new Intent(
                        this,a_plato_quick.class)
                        .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
        );
    }
               
    /**
     * Builds one check per shooter at the same index; a shooter whose selected prueba is null
     * leaves a null slot in the array. The array is sent through SaveChecksTask together with its
     * progress dialog.
     */
    public void uploadChecks(DtoPreTirador[] tiradores){
        DtoPreTiradorCheck[] checks = new DtoPreTiradorCheck[tiradores.length];
        DtoPreTiradorPru pru;
        for (int i = 0;i < tiradores.length;i++){
            pru = tiradores[i].getPruebaSelected();
            if (pru != null){
                DtoPreTiradorCheck check = new DtoPreTiradorCheck();
                check.CCDCOPRU = pru.CCDCOPRU;
                check.CCDPRECINS_PRU = pru.CCDPRECINS_PRU;
                check.Presentado = pru.Presentado;
                checks[i] = check;
            }
        }

        ProgressDialog dialog = Dialogs.showProgressDialog(
                this,
                getString(R.string.app_comu_connect),
                getString(R.string.app_comu_dwnld)+" "+getString(R.string.a_stage_esc_actualizando_lista_de_tiradores),
                false,
                false
        );
        Dialogs.setProgressTextSize(dialog);

       
        SaveChecksTask task = new SaveChecksTask(this, checks, dialog);
        ReaderTask rtask =  new ReaderTask();
        rtask.execute(new BackgroundJob[]{task});
    }

    public void openDistribuidora(){
        // Starts the distribution screen with request code 1.
        startActivityForResult(
            new Intent(this, a_plato_distribuidora.class),
            1
        );
    }

    /**
     * The first onResume follows onCreate, which already builds or loads the list; later resumes,
     * such as returning from a_precTirador, only refresh the existing adapter.
     */
    private boolean resumed = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed){
            resumed = true;
        }
        else {
            // Refresh Adapter if this is not the first time
            refreshAdapter();
        }
    }

    public void reopenWithMode(){
        // The mode string is taken from the constant fields themselves, which is what lets the ==
        // comparisons below hold.
        String mode = puntuar ? extraPuntuar : (
                firmar ? extraFirmar : ""
        );
        // The same intent is reused with both flags rewritten, then restarted while this instance
        // finishes. For example, switchToFirma gives puntuar=false and firmar=true, so mode is
        // extraFirmar and the extras become false and true.
        Intent i = getIntent();
        i.putExtra(extraPuntuar, mode == extraPuntuar);
        i.putExtra(extraFirmar, mode == extraFirmar ? true : false);

        startActivity(
                i
        );

        finish();
    }

    public void switchToFirma(){
        puntuar = false;
        firmar =  true;
        reopenWithMode();
    }


    public void switchToPuntuar(){
        puntuar = true;
        firmar = false;
        reopenWithMode();
    }
    
    public void signTiradores(){
        // Build a certificate for every signed tirador and upload them,
        // or close the tanda when there is nothing to upload

        DtoPreTandaCierreFirma[] signatures = null;

        // Shooters that are null, or have no Firma on their selected tanda, are skipped. The
        // referee signature check is reached only for the first signed shooter, and a missing
        // signature aborts the whole method before anything is uploaded.
        if (adapter != null && adapter.tiradores != null && adapter.tiradores.length > 0){
            for (DtoPreTirador tirador : adapter.tiradores){
                if (tirador == null)
                    continue;
                // This local tanda is the shooter's DtoPreTiradorTanda and hides the activity's
                // tanda field.
                DtoPreTiradorTanda tanda = tirador.getTandaSelected();

                if (tanda == null || MsscUtils.isBlank(tanda.Firma))
                    continue;
                else {
                    if (!(App.getBitmapHolder().hasSignature())){
                        Dialogs.showCustomToast(
                                this,
                                getString(R.string.a_stage_puntuacion_verif_tiene_que_firmar_el_arbitro),
                                Toast.LENGTH_SHORT
                        );
                        a_plato_quick.showSignatureDialog(this);
                        return;
                    }

                    String html = buildCertificateHtml(this, tirador);

                    // The certificate is built from the shooter's decoded signature image and is
                    // stored on the shooter's tanda object as well as the upload record.
                    tanda.Certificado = buildSignedCertificate(MsscUtils.base64ToBitmap(tanda.Firma), html);

                    // An existing GUID is kept, so signing the same shooter again reuses it; only
                    // a blank one gets a fresh random UUID.
                    if (MsscUtils.isBlank(tanda.CertificadoGUID)){
                        tanda.CertificadoGUID = UUID.randomUUID().toString();
                    }
                    DtoPreTandaCierreFirma firma = new DtoPreTandaCierreFirma();
                    firma.CCDCOPRU = appState.precisionState.prueba.CCDCOPRU;
                    // The tanda code comes from appState.precisionState.tandaId rather
                    // than from the activity's tanda field.
                    firma.CCDCOPRUTANDA = appState.precisionState.tandaId;

                    firma.Cod_PrecInsPru = tirador.getPruebaSelected().CCDPRECINS_PRU;
                    firma.Firma = tanda.Firma;
                    firma.Certificado = tanda.Certificado;
                    firma.CertificadoGUID = tanda.CertificadoGUID;

                    // The array starts as null and grows by one record per signed shooter.
                    signatures = ArrayUtils.append(signatures, firma);
                }
            }
        }

        if (signatures != null && signatures.length > 0){
            // With no signed shooter the method goes straight to syncResults instead of uploading;
            // uploads pass a RefreshDataCallback bound to this activity.
            uploadSignatures(signatures, new RefreshDataCallback(this));
        }
        else {
            syncResults();
        }
    }
    
    /**
     * Shows a progress dialog and runs FinishTestTask, which receives this activity and the
     * dialog.
     */
    final void syncResults(){
        ProgressDialog dialog = Dialogs.showProgressDialog(
                this,
                getString(R.string.app_comu_connect), 
                getString(R.string.app_comu_dwnld), 
                false, 
                false
        );
        Dialogs.setProgressTextSize(dialog);

        FinishTestTask task = new FinishTestTask(this, dialog);
        ReaderTask rtask =  new ReaderTask();
        rtask.execute(new BackgroundJob[]{task});
    }

    /**
     * Runs CloseSignatureTask with the signature records, its progress dialog and the caller's
     * callback.
     */
    private void uploadSignatures(DtoPreTandaCierreFirma[] signatures, ValueCallback callback){
        ProgressDialog dialog = Dialogs.showProgressDialog(
                this,
                getString(R.string.app_comu_connect),
                getString(R.string.app_comu_dwnld),
                false,
                false
        );
        Dialogs.setProgressTextSize(dialog);

        CloseSignatureTask task = new CloseSignatureTask(this, signatures, dialog, callback);
        ReaderTask rtask =  new ReaderTask();
        rtask.execute(new BackgroundJob[]{task});
    }


    public static String buildCertificateHtml(Context ctx, DtoPreTirador tirador){
        // All data comes from App.getValidState() rather than activity fields, which lets this
        // static method serve any caller with a Context.
        AppState state =  App.getValidState();

        // The certificate text is stamped with the current date and time when it is built. The run
        // of &nbsp; spaces the referee label from the shooter label, matching the side-by-side
        // signature strip below it.
        String html = state.competition.Competicion + "<BR>"
                + state.precisionState.prueba.Descripcion + " ("
                + MsscUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss") + ")<BR>"
                + String.format(ctx.getString(R.string.a_rm_segui_tirador)+ ": %s<BR>",
                tirador.Apellidos+", "+tirador.Nombre
                )
                + state.precisionState.prueba.getTandaSelected().toSimplyString() + "<BR><BR>"

                + SignatureDialog2.buildSummary(tirador, true, null)

                + "<BR>" + ctx.getString(R.string.l_stage_puntuacion_firma_arbitro)
                + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                + ctx.getString(R.string.l_stage_puntuacion_verif_firma_del_tirador) + "<BR>";

        return html;
    }

    /**
     * Joins the bitmap holder's signature and the given signature image side by side at width 520,
     * then stamps four text lines at sizes 30, 20, 10 and 10. The stamps carry the competition,
     * the prueba and today's date without a time, unlike the HTML timestamp.
     */
    public static String buildSignedCertificate(Bitmap signatureImg, String html){
        AppState state =  App.getValidState();

        Bitmap certBmp = MsscUtils.drawWatermark(
                MsscUtils.joinSideBySide(App.getBitmapHolder().signature, signatureImg, 520),
                new TextStamp[]{
                        new TextStamp("MSSC SYSTEM", 30, Color.BLUE),
                        new TextStamp(state.competition.Competicion, 20, Color.BLACK),
                        new TextStamp(state.precisionState.prueba.Descripcion, 10, Color.BLACK),
                        new TextStamp(MsscUtils.formatDate(new Date(), "dd/MM/yyyy"), 10, Color.BLACK)
                },
                0,0, 4, 4
        );

        // The HTML is rendered at the same 520 width and joined vertically as the first argument,
        // with the stamped signature strip as the second.
        certBmp = MsscUtils.joinVertically(MsscUtils.htmlToBitmap(html, 520), certBmp);

        // A null result becomes an empty string rather than null, so callers always receive a
        // string.
        if (certBmp != null){
            return MsscUtils.bitmapToBase64(certBmp);
        }
        else {
            return "";
        }
    }

   
    @Override
    public void onBackPressed() {
        // In signing mode Back does not leave; it restarts the activity in scoring mode through
        // switchToPuntuar.
        if (firmar){
            switchToPuntuar();
        }
        else {
            super.onBackPressed();
        }
    }
}
