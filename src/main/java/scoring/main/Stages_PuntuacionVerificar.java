/*
 * Shows a stage result for review before saving, collects the shooter's signature and saves the
 * result together with a signed certificate. onCreate fills one of two layouts from
 * appState.stageState, depending on whether the competition is Steel Challenge. It also builds a
 * blinking notice from the result's flags and adds a signature pad for the shooter. The referee's
 * signature is kept in App.getBitmapHolder(), and saving needs it first. saveScore checks the
 * signatures in order and then calls saveResult. saveResult writes the certificate images into the
 * shared result object before the background save task starts, and may also queue a ticket print
 * and notify range masters.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.BluetoothPrinter;
import app.MsscUtils;
import app.TextToSpeechManager;
import app.TextStamp;
import app.Dialogs;
import app.async.BackgroundJob;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.SignatureView;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoStageResultado;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Actividad que muestra el resumen de la puntuación del stage con objeto de que pueda ser revisado.
 *
 */
public class Stages_PuntuacionVerificar extends BaseActivity {

    /**
     * Created in saveResult. While it is showing, further saveResult calls do not start a second
     * SaveResultsTask.
     */
    ProgressDialog progressDialog;
    /**
     * The shooter's signature pad, labelled with name, division and factor. saveResult reads both
     * its bitmap and whether it holds a signature.
     */
    SignatureView signatureView;
    Button clearButton;
    Button signButton;
    Button saveButton;

    LinearLayout seriesLayout;
    GridView seriesGrid;

    RelativeLayout pointsLayout;

    List<byte[]> dataChunks;
    /**
     * Fetched again from App on every speakResult call.
     */
    TextToSpeechManager ttsManager;

    /**
     * Only read by onBackPressed, where it picks which of two prompt texts to show.
     */
    boolean backWarned = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both the theme and the no-title window feature are applied before setContentView.
        // Android rejects requestWindowFeature once content is set, and the theme must be in place
        // before the layout is inflated.
        setTheme(appState.themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stages_puntuacion_verificar);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Decides which layout is shown and whether the factor appears in the labels and speech
        // built later.
        boolean esSC = appState.competition.esSTEELCHALLENGE();
        seriesLayout = (LinearLayout) findViewById(R.id.ll_stage_veri_series);
        seriesGrid = (GridView) findViewById(R.id.gv_stage_veri_series);
        pointsLayout = (RelativeLayout) findViewById(R.id.ll_stage_veri_puntos);

        // Both sections start hidden, and exactly one is shown by the branch below.
        seriesLayout.setVisibility(View.GONE);
        pointsLayout.setVisibility(View.GONE);

        if (esSC) {
            seriesLayout.setVisibility(View.VISIBLE);
            // The grid lists the result's series array, so the whole branch assumes series is
            // non-null for Steel Challenge results.
            SeriesStageAdapter seriesAdapter = new SeriesStageAdapter(this, appState.stageState.result.series, true);
            seriesGrid.setAdapter(seriesAdapter);

            // Quitar columnas de la tabla.
            LinearLayout llCab = (LinearLayout) findViewById(R.id.ll_Tiempo_puntos_cab);
            llCab.setVisibility(View.GONE);

            TextView tvTiempo = (TextView) findViewById(R.id.et_Tiempo);
            // In Steel Challenge the time field shows HitFactor to two decimals, not Tiempo. The
            // same substitution is made in speakResult.
            tvTiempo.setText(MsscUtils.formatFloat(appState.stageState.result.HitFactor, 2));
        } else {
            pointsLayout.setVisibility(View.VISIBLE);

            // Algunos deshabilitar
            TextView tvReentry = (TextView) findViewById(R.id.row_reentry);
            // The re-entry row is visible only when the shooter is flagged ReEntry.
            tvReentry.setVisibility(appState.stageState.shooter.ReEntry ? View.VISIBLE : View.GONE);

            TextView tvRAData;
            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_A);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotA));
            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_B);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotB));
            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_C);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotC));
            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_D);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotD));

            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_MIS);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotMis));
            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_NS);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotNS));
            tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_PROC);
            tvRAData.setText(String.valueOf(appState.stageState.result.TotPro));

            // A zero total is still displayed but faded to 0.2 alpha, so the non-zero counts stand
            // out.
            if (appState.stageState.result.TotA == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_A);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }
            if (appState.stageState.result.TotB == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_B);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }
            if (appState.stageState.result.TotC == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_C);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }
            if (appState.stageState.result.TotD == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_D);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }
            if (appState.stageState.result.TotMis == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_MIS);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }
            if (appState.stageState.result.TotNS == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_NS);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }
            if (appState.stageState.result.TotPro == 0) {
                tvRAData = (TextView) findViewById(R.id.tvlist_elemtot_PROC);
                MsscUtils.setAlphaCompat(tvRAData, 0.2f);
            }

            // The B column is removed entirely for stages without a B zone, not just faded.
            if (!appState.stageState.stage.TieneZonaB()) {
                LinearLayout llB = (LinearLayout) findViewById(R.id.ll_elemtot_B);
                llB.setVisibility(View.GONE);
            }

            // Overtime
            if (appState.stageState.result.OverTimePenalties > 0) {
                ((TextView) findViewById(R.id.tvlist_elemtot_overtpenal)).setText(
                        Html.fromHtml(String.format("OVERTIME PENALTIES: <big>%d</big>", appState.stageState.result.OverTimePenalties)));
                ((TextView) findViewById(R.id.tvlist_elemtot_overtpenal)).setVisibility(View.VISIBLE);
            }

            // Series
            if (appState.stageState.result.series != null &&
                    appState.stageState.result.series.length > 0) {

                // The series summary is shown only when the series array is non-null and has at
                // least one element.
                String strSeries = appState.stageState.result.ToStringSeries();
                ((TextView) findViewById(R.id.tvlist_elemtot_series)).setText(strSeries);
                ((TextView) findViewById(R.id.tvlist_elemtot_series)).setVisibility(View.VISIBLE);
            }

            // The misses header is hidden when the stage does not use misses.
            if (!appState.stageState.stage.TieneMisses) {
                LinearLayout llMissReq = (LinearLayout) findViewById(R.id.tvlist_elemtot_MIS_cab);
                llMissReq.setVisibility(View.GONE);
            }

            // For stages that are not factorized, the time header is hidden and the total is
            // enlarged to 30 to fill the space.
            if (!appState.stageState.stage.Factoriza) {
                LinearLayout llReq = (LinearLayout) findViewById(R.id.ll_Tiempo_cab);
                llReq.setVisibility(View.GONE);

                TextView tvTotal = (TextView) findViewById(R.id.et_Total);
                tvTotal.setTextSize(30);
            }

            TextView tvTiempo = (TextView) findViewById(R.id.et_Tiempo);
            tvTiempo.setText(MsscUtils.formatFloat(appState.stageState.result.Tiempo, 2));

            TextView tvTotal = (TextView) findViewById(R.id.et_Total);
            tvTotal.setText(String.valueOf(appState.stageState.result.Puntos));
        }


        // Firma
        dataChunks = new ArrayList<>();

        // Label drawn on the signature pad, for example "Surname, Name. Production Minor". In
        // Steel Challenge the factor is an empty string, so the label ends in a trailing space.
        String nomDivTir = String.format("%s. %s %s",
                appState.stageState.shooter.get_ApellidosNombre(),
                appState.stageState.shooter.getDivision(),
                esSC ? "" : appState.stageState.shooter.getFactor());

        // Collects the notices for the blinking banner. Each added piece ends in a space or
        // period, and an empty result at the end means no banner.
        String sblinkmessage = "";

        // Reports a mismatch between expected and required rounds, except in Steel Challenge. For
        // example, 12 expected against a stage minimum of 16 adds "Min. rounds 12/16. ".
        int minExpected = appState.stageState.result.get_minroundsprev();
        if (!esSC && minExpected != appState.stageState.stage.get_Min_rounds()) {
            sblinkmessage += "Min. rounds "
                    + String.valueOf(minExpected)
                    + "/" + String.valueOf(appState.stageState.stage.get_Min_rounds())
                    + ". ";
        }

        // A pending-authorization DQ is reported only when the result is not already a full DQ, so
        // at most one DQ notice appears.
        if (appState.stageState.result.Descalificado) {
            sblinkmessage += getString(R.string.a_stage_puntuacion_verif_descalificado) + " ";
        } else {
            if (appState.stageState.result.Descalificado_necesita_autorizacion) {
                sblinkmessage += getString(R.string.l_autorizacion_dq_pendiente) + " ";
            }
        }
        if (appState.stageState.result.CambiarAOpen) {
            sblinkmessage += getString(R.string.a_stage_puntuacion_verif_a_open) + " ";
        }
        if (appState.stageState.result.Retirado) {
            sblinkmessage += getString(R.string.a_stage_puntuacion_verif_se_retira) + " ";
        }
        if (appState.stageState.result.cerostage) {
            sblinkmessage += getString(R.string.a_stage_puntuacion_verif_stage_a_cero) + " ";
        }
        // Only one equipment notice is added. The open-division case (cequipo_no_open == 1) wins
        // over EquipoOK == 0.
        if (appState.stageState.result.cequipo_no_open == 1) {
            sblinkmessage += getString(R.string.a_stage_puntuacion_verif_equipaci_n_incorrecta_en_open) + " ";
        } else if (appState.stageState.result.EquipoOK == 0) {
            sblinkmessage += getString(R.string.a_stage_puntuacion_verif_equipaci_n_incorrecta) + " ";
        }

        // The best-time notice is skipped for DQ, pending DQ, retired or zeroed results, and for
        // stages that are not factorized.
        if (!appState.stageState.result.Descalificado && !appState.stageState.result.Descalificado_necesita_autorizacion &&
                !appState.stageState.result.Retirado && !appState.stageState.result.cerostage) {
            if (appState.stageState.stage.Factoriza) {
                // For example, a stored best of 12.5 and a current Tiempo of 11.8 adds the
                // best-time notice followed by "(… 12.50)" with the previous value.
                float mejor = App.getRepository().getBestTime(appState.competition.CCDCompeticion, appState.stageState.result.Num_Stage);
                // A value of 0 or less from getBestTime means there is nothing to compare. The
                // notice appears only when the current Tiempo is strictly lower than that value.
                if (mejor > 0f && mejor > appState.stageState.result.Tiempo)
                    sblinkmessage += getString(R.string.a_stage_puntuacion_verif_mejor_tiempo_del_stage) + "(" + getString(R.string.a_stage_puntuacion_verif_anterior) + " " + MsscUtils.formatFloat(mejor, 2) + ")";
            }
        }


        // Animation
        if (!sblinkmessage.equals("")) {
            // The banner fades from opaque to invisible in 300 ms, then reverses forever, so it
            // blinks once every 600 ms.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);

            TextView tvBlink = (TextView) findViewById(R.id.tvStage_Puntuacion_verificar_blink);
            tvBlink.setVisibility(View.VISIBLE);
            tvBlink.setText(sblinkmessage);
            tvBlink.setOnClickListener(new ClearAnimationClick(this));
            tvBlink.startAnimation(anim);
        }


        // The -2 arguments are ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        LinearLayout llSig = (LinearLayout) findViewById(R.id.linearLayout1);
        int colorbg = Color.parseColor("#FFFFFF");
        signatureView = new SignatureView(this, colorbg, nomDivTir);
        llSig.addView(signatureView, -2, -2);

        clearButton = (Button) findViewById(R.id.btn_borrar1);
        clearButton.setOnClickListener(new ScreenPanelClick(this));

        signButton = (Button) findViewById(R.id.btn_ver_firma);
        signButton.setOnClickListener(new ScreenDoneClick(this));

        saveButton = (Button) findViewById(R.id.btn_grabar_puntos);
        saveButton.setOnClickListener(new RescoreClick(this));

        // Notas advertencias/observaciones
        View custImgButton = findViewById(R.id.btn_stage_puntuacion_extra);
        // The layout may lack this button, hence the null check. When present it stays hidden
        // unless there is a deduction or a non-blank warning, observation or reshoot reason.
        if (custImgButton != null) {
            ImageButton img = (ImageButton) custImgButton;
            img.setVisibility(View.GONE);
            if (appState.stageState.result.Deduccion > 0 || !MsscUtils.isBlank(appState.stageState.result.Advertencias_Actuales) ||
                    !MsscUtils.isBlank(appState.stageState.result.Observaciones_Actuales) || !MsscUtils.isBlank(appState.stageState.result.reshoot_motivo)) {
                img.setVisibility(View.VISIBLE);
                img.setOnClickListener(new ScreenSaveClick(this));
            }
        }

        // If no referee signature is held yet, the signing dialog opens straight away. saveScore
        // repeats this check, so saving stays blocked until the referee signs.
        if (!App.getBitmapHolder().hasSignature()) {
            Dialogs.showCustomToast(this, getString(R.string.a_stage_puntuacion_verif_tiene_que_firmar_el_arbitro), Toast.LENGTH_SHORT);
            showSignatureDialog();
        }

        // Texto a voz
        ImageButton btn = (ImageButton) findViewById(R.id.btn_speech);
        btn.setOnClickListener(new ScreenResetClick(this));
    }

    /**
     * Vocaliza el resultado
     */
    final void speakResult() {

        // Builds one spoken sentence from the same shared result that onCreate displays, then
        // hands it to the TTS manager in a single call.
        boolean esSC = appState.competition.esSTEELCHALLENGE();

        ttsManager = App.getTtsManager();

        StringBuilder sb = new StringBuilder();
        // Commas in the name are replaced by spaces here, unlike in the signature label.
        sb.append(String.format("%s. %s %s. ",
                appState.stageState.shooter.get_ApellidosNombre().replace(",", " "),
                appState.stageState.shooter.getDivision(),
                esSC ? "" : appState.stageState.shooter.getFactor()));

        if (!esSC) {
            // A count of 1 is read with the s_ra_un word, and larger counts as digits with "s"
            // appended to the label. For example, TotA 3 gives "3 " plus the A label plus "s. ".
            if (appState.stageState.result.TotA > 0) {
                sb.append(String.format("%s %s. ",
                        appState.stageState.result.TotA == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotA),
                        getString(R.string.s_ra_A) + (appState.stageState.result.TotA > 1 ? "s" : "")));
            }
            if (appState.stageState.result.TotB > 0) {
                sb.append(String.format("%s %s. ",
                        appState.stageState.result.TotB == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotB),
                        getString(R.string.s_ra_B) + (appState.stageState.result.TotB > 1 ? "s" : "")));
            }
            if (appState.stageState.result.TotC > 0) {
                sb.append(String.format("%s %s. ",
                        appState.stageState.result.TotC == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotC),
                        getString(R.string.s_ra_C) + (appState.stageState.result.TotC > 1 ? "s" : "")));
            }
            if (appState.stageState.result.TotD > 0) {
                sb.append(String.format("%s %s. ",
                        appState.stageState.result.TotD == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotD),
                        getString(R.string.s_ra_D) + (appState.stageState.result.TotD > 1 ? "s" : "")));
            }
            // The penalties heading is added only when misses, no-shoots and procedurals sum above
            // zero. The no-shoot label is never made plural.
            if (appState.stageState.result.TotMis + appState.stageState.result.TotNS + appState.stageState.result.TotPro > 0) {
                sb.append(getString(R.string.s_ra_Penalizaciones) + ": ");
                if (appState.stageState.result.TotMis > 0) {
                    sb.append(String.format("%s %s. ",
                            appState.stageState.result.TotMis == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotMis),
                            getString(R.string.s_ra_M) + (appState.stageState.result.TotMis > 1 ? "s" : "")));
                }
                if (appState.stageState.result.TotNS > 0) {
                    sb.append(String.format("%s %s. ",
                            appState.stageState.result.TotNS == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotNS),
                            getString(R.string.s_ra_NS)));
                }
                if (appState.stageState.result.TotPro > 0) {
                    sb.append(String.format("%s %s. ",
                            appState.stageState.result.TotPro == 1 ? getString(R.string.s_ra_un) : String.valueOf(appState.stageState.result.TotPro),
                            getString(R.string.s_ra_PROC) + (appState.stageState.result.TotPro > 1 ? "s" : "")));
                }
            }
        }

        // Always ends with the time label. Steel Challenge speaks HitFactor under it, matching the
        // field shown in onCreate.
        sb.append(String.format("%s: %s ", getString(R.string.s_ra_Tiempo),
                esSC ? MsscUtils.formatFloat(appState.stageState.result.HitFactor, 2) :
                        MsscUtils.formatFloat(appState.stageState.result.Tiempo, 2)));

        ttsManager.speak(sb.toString());
    }


    public void returnToStages() {
        // CLEAR_TOP drops any activities above an existing Stages_Escuadra instance. This activity
        // is then finished as well.
        Intent intent = new Intent(this, Stages_Escuadra.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Valida el resultado de cara a ser guardado.
     */
    public void saveScore() {

        if (!App.getBitmapHolder().hasSignature()) {
            Dialogs.showCustomToast(this, getString(R.string.a_stage_puntuacion_verif_tiene_que_firmar_el_arbitro), Toast.LENGTH_SHORT);
            showSignatureDialog();
            return;
        }
        if (appState.stageState.result.Descalificado_necesita_autorizacion) {
            // A pending DQ zeroes Puntos and HitFactor on the shared result. This happens before
            // the confirmation, so the zeroing stays even if the user cancels.
            appState.stageState.result.Puntos = 0;
            appState.stageState.result.HitFactor = 0f;
        }
        if (!signatureView.hasSignature()) {
            showConfirm(getString(R.string.a_stage_puntuacion_verif_firma_del_tirador),
                    getString(R.string.a_stage_puntuacion_verif_el_tirador_no_ha_firmado_desea_continuar_igualmente_),
                    getString(R.string.btn_continuar), getString(R.string.btn_Cancelar),
                    new ScoreSendConfirm(this), null);
        } else {
            saveResult(appState.stageState.result);
        }
    }

    /**
     * Graba el resultado en las tablas locales y lo prepara para su envio.
     *
     * @param resultado Resultado
     */
    public void saveResult(DtoStageResultado resultado) {

        // Disabled before any work starts, so a repeated tap cannot begin another save while this
        // one is building images.
        saveButton.setEnabled(false);

        Bitmap sigArbitro = App.getBitmapHolder().signature;
        Bitmap sigShooter = signatureView.getBitmap();
        // Puts the referee's signature on the left and the shooter's on the right. The same 520 is
        // passed to htmlToBitmap below.
        Bitmap combo = MsscUtils.joinSideBySide(sigArbitro, sigShooter, 520);

        // Certificado encodes the joined signatures before drawWatermark is called. FirmaTirador
        // records whether the shooter actually signed.
        appState.stageState.result.Certificado = MsscUtils.bitmapToBase64(combo);
        appState.stageState.result.FirmaTirador = signatureView.hasSignature();
        final Bitmap certificate_bmp = MsscUtils.drawWatermark(combo,
                new TextStamp[] {
                        new TextStamp("MSSC SYSTEM", 20, Color.BLUE),
                        new TextStamp(appState.competition.Competicion, 15, Color.BLACK),
                        new TextStamp(MsscUtils.formatDate(new Date(), "dd/MM/yyyy"), 10, Color.BLACK)
                }, 0, 0, 4 , 4);
        // The ticket HTML is rendered to a bitmap and stacked above the watermarked signatures to
        // form the ticket certificate.
        String strHtml = appState.stageState.result.get_tiquet(appState.stageState.shooter, true);
        Bitmap htmlBmp = MsscUtils.htmlToBitmap(strHtml, 520);
        Bitmap bmp = MsscUtils.joinVertically(htmlBmp, certificate_bmp);
        // If joining fails and returns null, CertificadoTiquet and its GUID are left as they were.
        // A fresh random GUID is made on each successful save.
        if (bmp != null) {
            appState.stageState.result.CertificadoTiquet = MsscUtils.bitmapToBase64(bmp);
            appState.stageState.result.CertificadoTiquetGUID = UUID.randomUUID().toString();
        }

        // Notificar RangeMasters
        if (appState.flagM &&
                (appState.stageState.result.Descalificado || appState.stageState.result.Descalificado_necesita_autorizacion ||
                  !MsscUtils.isBlank(appState.stageState.result.Advertencias_Actuales) || !MsscUtils.isBlank(appState.stageState.result.reshoot_motivo)) &&
                !appState.competition.getArbitroActual().esRange_Master()) {

            notifyRangeMasters(appState.stageState.result);
        }

        appState.self();

        // Impresión del tiquet
        try {
            // The ticket is queued only when a printer device exists, with 60000 and 1000 passed
            // to enqueue. Any exception here is swallowed, so a printing problem never stops the
            // save below.
            if (BluetoothPrinter.hasPrinterDevice()) {
                String s = appState.stageState.result.get_tiquet_simple(appState.stageState.shooter, "", true);
                PrintCopiesTask saveTimerTask = new PrintCopiesTask(this, s);
                BluetoothPrinter.callStack.enqueue(saveTimerTask, 1000 * 60, 1000);  // 60 segundos
            }
        } catch (Exception ex) { /* NOP */ }

        // The save task starts only when no progress dialog is showing. The dialog is created
        // before the task, which keeps a second call from launching another task.
        if (null == progressDialog || !progressDialog.isShowing()) {
            progressDialog = Dialogs.showProgressDialog(this,
                    getString(R.string.app_comu_connect),
                    getString(R.string.app_comu_dwnld) + " " +
                            getString(R.string.a_stage_puntuacion_verif_grabando_resultados),
                    false, false);
            Dialogs.setProgressTextSize(progressDialog);
            BackgroundJob task = new SaveResultsTask(this, resultado);
            // SaveResultsTask receives the result passed in, which saveScore and the confirmation
            // path supply as the shared appState result.
            new ReaderTask().execute(task);
        }
    }

    /**
     * Pide confirmación antes de volver a la puntuación.
     */
    @Override
    public void onBackPressed() {
        // Back never leaves directly. It asks first, and the prompt text depends on backWarned.
        showConfirm(
                getString(R.string.a_stage_puntuacion_verif_puntuacion),
                backWarned ? getString(R.string.a_stage_puntuacion_verif_desea_volver_a_la_puntuaci_n_) :
                        getString(R.string.a_stage_puntuacion_verif_desea_volver_a_la_puntuaci_n_2),
                getString(R.string.btn_volver),
                getString(R.string.btn_Cancelar),
                new FinishOnConfirm(this), null);
    }

    /* Dialog Advertencias (Read-only) */

    public void showExtraInfo() {

        // Reads state through App.getValidState() rather than the activity's appState field.
        final AppState app = App.getValidState();

        final Dialog dialogo = new Dialog(this);
        dialogo.setContentView(R.layout.stages_puntuacion_extra_dialog_read);
        dialogo.setTitle("");

        final EditText etWarn = (EditText) dialogo.findViewById(R.id.et_sp_Advertencias);
        final EditText etObs = (EditText) dialogo.findViewById(R.id.et_sp_Observaciones);
        final EditText etReshoot = (EditText) dialogo.findViewById(R.id.et_sp_reshoot);
        final EditText etOtro = (EditText) dialogo.findViewById(R.id.tb_OtrosDatos);

        String strLegendaMasters = "", strLegendaMasters2 = "";

        // A rule code above zero is looked up in the competition. If the code is unknown, the
        // legend stays empty and the DQ line shows without a rule.
        if (app.stageState.result.Cod_ReglaDQ > 0) {
            DtoPairPlus rang = app.competition.getRule(app.stageState.result.Cod_ReglaDQ);
            if (rang != null) {
                strLegendaMasters = String.format("%s %s", rang.sCodigo, rang.sTitulo);
            }
        }
        if (app.stageState.result.Cod_ReglaDQ_necesita_autorizacion > 0) {
            DtoPairPlus rang = app.competition.getRule(app.stageState.result.Cod_ReglaDQ_necesita_autorizacion);
            if (rang != null) {
                strLegendaMasters2 = String.format("%s %s", rang.sCodigo, rang.sTitulo);
            }
        }

        // Builds HTML: the deduction and shots summary (except in Steel Challenge), then a <big>
        // block where each set flag adds its own line. The pending-DQ line is added only when the
        // result is not already a full DQ.
        String strInfo = (!app.competition.esSTEELCHALLENGE() ?
                String.format(getString(R.string.a_stage_puntuacion_resumen),
                String.valueOf(app.stageState.result.Deduccion),
                String.valueOf(app.stageState.result.Disparos)) : "") +
                String.format("<big>%s</big><br >",
                (app.stageState.result.CambiarAOpen ? "<br >" + getString(R.string.a_stage_puntuacion_fin_cambiado_a_open) : "") +
                        (app.stageState.result.Descalificado ? "<br >" + getString(R.string.a_stage_puntuacion_fin_descalificado) + " " + strLegendaMasters : "") +
                        (app.stageState.result.Descalificado ? "" :
                                (!app.stageState.result.Descalificado_necesita_autorizacion ? "" : "<br >" + getString(R.string.l_autorizacion_dq_pendiente) + " " + strLegendaMasters2)) +
                        (app.stageState.result.Retirado ? "<br >" + getString(R.string.a_stage_puntuacion_fin_abandona) : "") +
                        (app.stageState.result.cerostage ? "<br >" + getString(R.string.a_stage_puntuacion_fin_stage_a_cero) : ""));
        // Hit factor is shown to four decimals here, against two in the main view and in speech.
        // It appears only for factorized stages outside Steel Challenge.
        if (!app.competition.esSTEELCHALLENGE() && app.stageState.stage.Factoriza) {
            strInfo = strInfo + String.format("Hit factor: <big>%s</big>", MsscUtils.formatFloat(app.stageState.result.HitFactor, 4));
        }

        // SPANNABLE keeps the formatting parsed from the HTML.
        etOtro.setText(Html.fromHtml(strInfo), TextView.BufferType.SPANNABLE);
        etWarn.setText(app.stageState.result.Advertencias_Actuales);
        etObs.setText(app.stageState.result.Observaciones_Actuales);
        etReshoot.setText(app.stageState.result.reshoot_motivo);

        Button okButton = (Button) dialogo.findViewById(R.id.btn_cancelar);
        okButton.setOnClickListener(new DismissDialogClick(this, dialogo));

        // Set width
        WindowManager.LayoutParams lp = dialogo.getWindow().getAttributes();
        // The dialog's attribute object is set to full screen with the keyboard hidden before
        // show() is called.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        // Any exception from show() is ignored, so the dialog may silently not appear.
        try {
            dialogo.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Muestra ventana para firmar
     */
    public void showSignatureDialog() {

        // Opens a dialog for the referee's signature. The new pad is preloaded with the signature
        // already held, so a stored signature can be seen and redone.
        final Dialog dialogo = new Dialog(this);
        dialogo.setContentView(R.layout.stages_puntuacion_verificar_firma_dialog);
        dialogo.setTitle(R.string.a_stage_puntuacion_verif_firma_del_arbitro);

        SignatureView sigView = new SignatureView(dialogo.getContext(), Color.parseColor("#FFFFFF"), "");
        LinearLayout ll = (LinearLayout) dialogo.findViewById(R.id.linearLayoutfirma);
        ll.addView(sigView, -2, -2);
        sigView.setBitmap(App.getBitmapHolder().signature);

        Button br = (Button) dialogo.findViewById(R.id.btn_borrar_firma);
        br.setOnClickListener(new PanelActionClick(this, sigView));

        Button bg = (Button) dialogo.findViewById(R.id.btn_grabar);
        bg.setOnClickListener(new PanelPhotoDismissClick(this, sigView, dialogo));

        // Set width
        WindowManager.LayoutParams lp = dialogo.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        try {
            dialogo.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds one message with precedence DQ, then pending DQ, then warning. A reshoot reason is
     * appended after a space. For example, a DQ plus a reshoot on stage 3 gives "DQ - STAGE 3:
     * name. rule RESHOOT - STAGE 3: name. reason".
     */
    private void notifyRangeMasters(DtoStageResultado resultado) {

        String strLegendaMasters = "";
        String strLegendaMasters2 = "";

        if (resultado.Cod_ReglaDQ > 0) {
            DtoPairPlus rang = appState.competition.getRule(resultado.Cod_ReglaDQ);
            if (rang != null) {
                strLegendaMasters = String.format("%s %s", rang.sCodigo, rang.sTitulo);
            }
        }
        if (resultado.Cod_ReglaDQ_necesita_autorizacion > 0) {
            DtoPairPlus rang = appState.competition.getRule(resultado.Cod_ReglaDQ_necesita_autorizacion);
            if (rang != null) {
                strLegendaMasters2 = String.format("%s %s", rang.sCodigo, rang.sTitulo);
            }
        }

        // Any exception while building or starting the notification is swallowed, so saveResult
        // continues regardless.
        try {
            String strmsg = "";
            if (resultado.Descalificado) {
                strmsg = String.format("DQ - STAGE %d: %s. %s", appState.stageState.stage.Numero, appState.stageState.shooter.get_ApellidosNombre(), strLegendaMasters);
            } else {
                if (resultado.Descalificado_necesita_autorizacion) {
                    strmsg = String.format("%s - STAGE %d: %s. %s", getString(R.string.l_autorizacion_dq_pendiente), appState.stageState.stage.Numero, appState.stageState.shooter.get_ApellidosNombre(), strLegendaMasters2);
                } else {
                    if (!MsscUtils.isBlank(resultado.Advertencias_Actuales)) {
                        strmsg = String.format("WARNING - STAGE %d: %s. %s", appState.stageState.stage.Numero, appState.stageState.shooter.get_ApellidosNombre(), resultado.Advertencias_Actuales);
                    }
                }
            }
            if (!MsscUtils.isBlank(resultado.reshoot_motivo)) {
                strmsg += (strmsg.isEmpty() ? "" : " ") + String.format("RESHOOT - STAGE %d: %s. %s", appState.stageState.stage.Numero, appState.stageState.shooter.get_ApellidosNombre(), resultado.reshoot_motivo);
            }

            if (strmsg != "") {
                // Sending runs on its own thread named fn_notify_RangeMaster, not on the UI thread
                // that calls saveResult.
                SendMessageToRangeMasters notificacion = new SendMessageToRangeMasters(this, strmsg);
                Thread threadRD = new Thread(notificacion, "fn_notify_RangeMaster");
                threadRD.start();
            }
        } catch (Exception e) {
            // Nada.
        }
    }


}
