/*
 * Runs the scoring screen for one shooter on one stage. onCreate checks the shared session state,
 * hides the columns the stage does not use and wires the listeners. bindStageView then applies the
 * equipment flag, binds the element list and fills the time field. Element dialogs are handed the
 * adapter that holds the working element array, and computeTotals copies the screen into
 * appState.stageState.result through saveResult before it sums zones and derives points and hit
 * factor for updateTotalsView to paint. Most methods read and write that shared result object and
 * persist it with appState.saveAll, while resetResult, reloadScores and the reshoot flow clear it
 * back down.
 */
package scoring.main;

import app.App;
import app.Dialogs;
import app.MsscUtils;
import app.TextToSpeechManager;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;
import aig.mssc.webservice.datos.DtoTarget;
import aig.mssc.webservice.datos.DtoTiradorDetalle;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.StagePointsDialog;
import app.selvebex.widget.StageScoreDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

/**
 * Scoring screen for one shooter on one stage. It keeps the working result in
 * appState.stageState.result and saves the session after every change to it.
 */
public class Stages_Puntuacion extends BaseListActivity  {

    // RESULTADOS / PUNTUACION:

    // ----------------
    // campos en layout
    // ----------------
    EditText timeInput; // tiempo:
    Button timerButton; // gestión de cronometro
    TextView totalText; // total
    TextView hitFactorText; // Hit Factor
    TextView totalAText; // total "A"
    TextView totalBText; // total "B"
    TextView totalCText; // total "C"
    TextView totalDText; // total "D"
    TextView totalProcText; // total "PRO"
    TextView totalMisText; // total "MIS"
    TextView totalNsText; // total "N_S"
    TextView minRoundsText; // total minimo de disparos
    LinearLayout elementTotalsLayout; // layout de totales por elementos
    Button scoreButton; // boton de puntuar
    Button overtimeButton; // btn overtime
    ImageButton speechButton;

    DtoStage stage; // actual
    /**
     * Grouped elements of the stage; the minimum and maximum round counts in updateTotalsView come
     * from them, and each element dialog receives them.
     */
    DtoStageElemento[] groupElements; // del stage
    DtoTiradorDetalle shooter; // actual
    TextToSpeechManager speechHelper;
    /**
     * Recreated by setResults on every bind; its elements array is the working copy that
     * saveResult stores as the result's Detalle and that the round counters walk.
     */
    ResultElementAdapter resultsAdapter;

    /**
     * Set in onCreate and passed to the division dialog; it is true only when a referee is set who
     * is not range master, the CO_GRANT_DQ_RM rule holds, and the result is not already
     * disqualified.
     */
    boolean dqAllowed = false;
    /**
     * Decides in requestReshoot whether a range-master authorization dialog is shown or just a
     * plain confirmation.
     */
    boolean reshootAllowed = false;
    int disappearingTargets = 0; // disappearing targets

    /**
     * Takes the result's Fecha when that result is disqualified or waiting for disqualification
     * authorization; reloadScores sets it back to null.
     */
    Date disqualifiedDate = null;

    // ------------------------
    // ------ // CICLO DE VIDA // ------
    // ------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(appState.themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.stages_puntuacion);

        // Validación de datos
        if (appState.stageState.shooter == null || appState.stageState.shooter.CCDINSCRIPCION < 0) {
            // A missing shooter or a negative inscription code closes the screen before any view
            // is bound, because the later steps read shooter fields.
            Dialogs.showCustomToast(this, getString(R.string.a_stage_puntuacion_no_hay_datos_de_tirador), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Without a stage the screen closes silently, since groupElements and every visibility
        // rule below come from it.
        if (appState.stageState.stage == null) {
            finish();
            return;
        }

        // Variables internas
        stage= appState.stageState.stage;
        groupElements = stage.getGroupsElements();
        shooter = appState.stageState.shooter;
        disappearingTargets = stage.Elem_DisappearingTargets();

        // view elemnts
        timeInput = findViewById(R.id.et_sp_Tiempo);
        totalText = findViewById(R.id.et_sp_Total);
        hitFactorText = findViewById(R.id.et_sp_HitFactor);
        totalAText = findViewById(R.id.tvlist_elemtot_A);
        totalBText = findViewById(R.id.tvlist_elemtot_B);
        totalCText = findViewById(R.id.tvlist_elemtot_C);
        totalDText = findViewById(R.id.tvlist_elemtot_D);
        totalProcText = findViewById(R.id.tvlist_elemtot_PROC);
        totalMisText = findViewById(R.id.tvlist_elemtot_MIS);
        totalNsText = findViewById(R.id.tvlist_elemtot_NS);
        minRoundsText = findViewById(R.id.tvlist_elemtot_minrounds);
        elementTotalsLayout = findViewById(R.id.laylist_elemtot);
        scoreButton = findViewById(R.id.btn_puntuar);
        overtimeButton = findViewById(R.id.btn_overtime);

        // ------------------------------------
        // estado de arbitro / grants mssc-rule
        // ------------------------------------
        DtoArbitro referee = appState.competition.getArbitroActual();
        // All four conditions must hold; an already disqualified result turns the grant off even
        // for an allowed referee.
        dqAllowed = referee != null && !referee.esRange_Master()
                && appState.competition.mssc_rule_check("CO_GRANT_DQ_RM")
                && (appState.stageState.result == null || !appState.stageState.result.Descalificado);
        reshootAllowed = referee != null && !referee.esRange_Master()
                && appState.competition.mssc_rule_check("CO_GRANT_RESHOOT_RM");
        // A result loaded from the session may already carry a disqualification, so its date is
        // kept for this screen.
        if (appState.stageState.result != null
                && (appState.stageState.result.Descalificado_necesita_autorizacion || appState.stageState.result.Descalificado))
            disqualifiedDate = appState.stageState.result.Fecha;

        // title time
        if (appState.stageState.stage.TimeScoring) {
            String strTxt = getString(R.string.l_stage_puntuacion_verif_tiempo);
            // The stage's time limit is appended in large type under the title; for example,
            // TimeScoring_Time 30 renders as MAX 30".
            strTxt += String.format("<BR> <big><big><big>MAX %d\"</big></big></big>", appState.stageState.stage.TimeScoring_Time);
            TextView tv = findViewById(R.id.tv_Tiempo);
            tv.setText(Html.fromHtml(strTxt));
            // The overtime button is shown only on time-scoring stages; on other stages it keeps
            // its layout visibility.
            overtimeButton.setVisibility(View.VISIBLE);
            overtimeButton.setOnClickListener(new PenaltyClickListener(this));
        }

        // Controla tema series
        int nseries = appState.stageState.stage.Nseries;
        if (nseries > 1) {
            // With more than one series the field cannot take focus, so typing is blocked and the
            // click listener handles editing instead.
            timeInput.setFocusable(false);
            timeInput.setOnClickListener(new SeriesEditClickListener(this));
        }

        // Controla si se factoriza
        if (!appState.stageState.stage.Factoriza) {
            // Stages that are not factorized hide the time field; showElementDialog then passes -1
            // as the time.
            timeInput.setVisibility(View.GONE);
        }

        // Controla si hay zona B
        if (!appState.stageState.stage.TieneZonaB()) {
            totalBText.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvcab_b)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvcab_b2)).setVisibility(View.GONE);
        }

        // Controla si hay MISS o NPM
        if (!appState.stageState.stage.TieneMisses) {
            ((TextView) findViewById(R.id.tvcab_MISS)).setText("NPM");
            ((TextView) findViewById(R.id.tvcab_MISS2)).setText("NPM");
        }

        // Controla si hay NS
        if (appState.stageState.stage.Elem_PenaltyTargets <= 0) {
            totalNsText.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvcab_NS)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvcab_NS2)).setVisibility(View.GONE);
        }

        // Escucha cambios en el tiempo
        timeInput.addTextChangedListener(new TimeTextWatcher(this));

        // A fresh empty result is created and saved here so the binding and totals code that
        // follows can read appState.stageState.result directly.
        if (appState.stageState.result == null) {
            appState.stageState.result = new DtoStageResultado();
            appState.saveAll();
        }

        //--stage score -----------------------------------------------------------
        timeInput.setOnFocusChangeListener(new EmptyFocusListener(this));
        // bindStageView must run before the timer check below, because it is where timerButton is
        // looked up and given its listener; performClick would otherwise hit a null field.
        bindStageView();
        // The timer is started automatically only for those colorIndex values and only while the
        // result has neither scored elements nor a time.
        if (appState.colorIndex > 0 && appState.colorIndex != 1
                && // determina si aun no hay puntuacion ni tiempo
                (appState.stageState.result.Detalle == null || appState.stageState.result.Detalle.length == 0)
                && appState.stageState.result.Tiempo == 0) {
            // lanza cronometro
            timerButton.performClick();
        }

        //--Speech button -------------------------------------------------------------------
        speechButton = findViewById(R.id.btn_speech);
        // A short press and a long press on the speech button go to two separate listeners.
        speechButton.setOnClickListener(new StartStopClickListener(this));
        speechButton.setOnLongClickListener(new ChronoLongClickListener(this));
        updateSpeechIcon();
    }

    // =======================
    // ===== // METHODS // =====
    // =======================

    final void updateSpeechIcon() {
        // The icon follows the current TTS setting, so it is refreshed here and again whenever
        // that setting may have changed.
        int res = TextToSpeechManager.isTtsEnabled(this) ? R.drawable.si_speech_voice_blue
                : R.drawable.si_speech_voice_no;
        speechButton.setImageResource(res);
        speechButton.invalidate();
    }

    void speakSummary() {
        // The manager is fetched on each call and may be null, in which case nothing is spoken.
        speechHelper = App.getTtsManager();

        String voice = "";
        // Time-scoring stages announce the points total; other stages announce the typed time, and
        // nothing at all when the field is blank.
        if (appState.stageState.stage.TimeScoring) {
            // puntos
            String vt = getString(R.string.l_stage_puntuacion_verif_puntos) + ", "
                    + totalText.getText().toString();
            voice = vt;
        } else {
            // tiempos
            String tempo = timeInput.getText().toString();
            // -- Tiempos a texto ------------------------------------
            if (!MsscUtils.isBlank(tempo)) {
                String vt = getString(R.string.s_ra_Tiempo) + ", "
                        + tempo;
                voice = vt;
            }
        }

        // Overtime penalties go in front of the summary, e.g. two penalties give the overtime
        // label, then 2, then "...", then the time sentence.
        if (appState.stageState.result.OverTimePenalties > 0) {
            voice = getString(R.string.s_ra_Overtime) + " " + String.valueOf(appState.stageState.result.OverTimePenalties)
                    + " ... " + voice;
        }

        if (!MsscUtils.isBlank(voice) && speechHelper != null) {
            speechHelper.speak(voice);
        }
    }

    /**
     * Normalizes the time field in place so it holds one comma as decimal separator and at most
     * maxDecimals digits after it. Because it edits the Editable, a text watcher calling it sees
     * the change as further edits.
     */
    public static void formatTimeInput(Editable editable, int maxDecimals) {
        try {
            if (editable != null) {
                String s = editable.toString();
                // When a comma is already present the first dot is deleted; otherwise the first
                // dot becomes a comma, so "12.5" turns into "12,5".
                if (s.indexOf(",") >= 0 && s.indexOf(".") >= 0) {
                    int pos = s.indexOf(".");
                    editable.replace(pos, pos + 1, "", 0, 0);
                } else if (s.indexOf(".") >= 0) {
                    int pos = s.indexOf(".");
                    editable.replace(pos, pos + 1, ",", 0, 1);
                }

                // Obtiene texto normalizado
                s = editable.toString();

                // Obtiene longitud
                int initialLength = editable.length();
                int finalLength = initialLength;

                // Obtiene longitud posición separador
                String[] ldt = s.split(",");
                // A third part after a second comma is cut along with its separator; "1,2,3" has
                // length 5, the final length becomes 5 - 2 = 3, leaving "1,2".
                if (ldt.length >= 3) {
                    finalLength = finalLength - (ldt[2].length() + 1);
                }
                // Extra decimals are trimmed from the end; with maxDecimals 2, "12,3456" has
                // length 7, the final length becomes 7 - 2 = 5, leaving "12,34".
                if (ldt.length >= 2 && ldt[1].length() > maxDecimals) {
                    finalLength = finalLength - (ldt[1].length() - maxDecimals);
                }

                // Si ha cambiado de logitud
                if (initialLength != finalLength) {

                    // Recorta el exceso
                    editable.replace(finalLength, initialLength, "", 0, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks before autocompleting; only the positive button carries a listener, so Cancel just
     * closes the dialog.
     */
    protected void confirmAutocomplete() {
        try {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.a_stage_puntuacion_autocompletar)
                    .setMessage(R.string.a_stage_puntuacion_desea_autocomplementar)
                    .setPositiveButton(getString(R.string.btn_si), new UnifiedScoreConfirmListener(this))
                    .setNegativeButton(getString(R.string.btn_Cancelar), null)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Counts shots on elements that match the target code, the disappearing flag and the
     * multiplier all at once; it returns 0 when the adapter or its array is missing or empty.
     */
    int countHits(int target, boolean disappearing, int multi) {
        int result = 0;
        if (resultsAdapter != null && resultsAdapter.elements != null && resultsAdapter.elements.length != 0) {
            // -- si tiene datos --------------------------------------------------------------------------------
            for (DtoStageResultadoElemento element : resultsAdapter.elements) {
                if (element.CCDTARGET != target || element.CDISSAPERING != disappearing
                        || element.MULTIPLICADOR != multi) {
                    continue;
                }
                // Each matching element adds its four zone counts plus its misses; for example,
                // A=3, C=1 and Miss=2 add 6.
                int value = element.CA + element.CB + element.CC + element.CD;
                result = result + (value + element.Miss);
            }
        }
        return result;
    }

    /**
     * Sums getRounds over the elements that are not disappearing; it returns 0 without an adapter
     * or array, and updateTotalsView shows this sum against the stage minimum.
     */
    final int countNormalRounds() { // sin desapareciendo
        int ntarget = 0;
        if (resultsAdapter == null)
            return ntarget;
        if (resultsAdapter.elements == null)
            return ntarget;
        for (DtoStageResultadoElemento re : resultsAdapter.elements) {
            if (!re.CDISSAPERING) {
                ntarget += re.getRounds();
            }
        }
        return ntarget;
    }

    /**
     * Same sum as countNormalRounds but including disappearing elements; updateTotalsView compares
     * it with the stage maximum.
     */
    final int countAllRounds() {
        int ntarget = 0;
        if (resultsAdapter != null && resultsAdapter.elements != null) {
            for (DtoStageResultadoElemento element : resultsAdapter.elements) {
                ntarget = ntarget + element.getRounds();
            }
            return ntarget;
        }
        return ntarget;
    }

    /**
     * Repaints the list from the current adapter array without recreating the adapter.
     */
    public void refreshList() {
        resultsAdapter.notifyDataSetChanged();
    }

    /**
     * A new adapter is built around the given array on every call, so any earlier adapter and its
     * array are dropped from the list.
     */
    private void setResults(DtoStageResultadoElemento... elements) {
        resultsAdapter = new ResultElementAdapter(this, elements);
        setListAdapter(resultsAdapter);
    }

    /**
     * Applies the equipment check, fills the title, binds the element list and every action
     * button, and ends by painting the totals; it expects appState.stageState.result to be
     * non-null.
     */
    public void bindStageView() {
        // programa emergencia por equipacion incorrecta
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the intent carries extras, EQUIPO_OK overwrites EquipoOK: true gives 1, while
            // false or a missing key gives 0.
            boolean equipoOk = extras.getBoolean("EQUIPO_OK", false);
            appState.stageState.result.EquipoOK = equipoOk ? 1 : 0;
        }
        // Wrong equipment is handled by division: in Open the result is marked for the wrong
        // equipment, elsewhere it is flagged to move to Open.
        if (appState.stageState.result.EquipoOK == 0) {
            DtoDivision div = appState.competition.getDivision(appState.stageState.shooter.DivisionCod);
            if (div != null) {
                if (div.esOpen()) {
                    // The Open observation is written only when the shooter is not already
                    // flagged, while the marker below is set either way.
                    if (!shooter.cequipo_no_open) {
                        appState.stageState.result.Observaciones_Actuales = getString(R.string.a_stage_puntuacion_marcado_con_equipaci_n_incorrecta_en_open);
                    }
                    appState.stageState.result.cequipo_no_open = 1; // marca la causa
                } else {
                    appState.stageState.result.Observaciones_Actuales = getString(R.string.a_stage_puntuacion_cambio_a_open_por_equipaci_n_incorrecta);
                    appState.stageState.result.CambiarAOpen = true;
                }
            }
            appState.saveAll();
        }
        // A shooter flagged for wrong Open equipment always marks the result, which later makes
        // computePoints return 0.
        if (shooter.cequipo_no_open) {
            appState.stageState.result.cequipo_no_open = 1; // marca la causa
            appState.saveAll();
        }

        // corredor y factor:
        String title = String.format("<big>%s, %s  </big>Factor:<big> %s  </big>", shooter.Apellidos, shooter.Nombre, shooter.getFactor());
        TextView v = findViewById(R.id.tvStage_puntuacion_Nombre);
        v.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);

        // Enlaza la lista de resultados
        DtoStageResultadoElemento[] rela = appState.stageState.result.Detalle;
        // The stored Detalle array becomes the adapter's working array; a null Detalle is passed
        // through as it is.
        setResults(rela);

        // Solicita reshoot
        final Button buttonReshoot = findViewById(R.id.btn_stage_puntuacion_reshoot);
        buttonReshoot.setVisibility(View.VISIBLE);
        buttonReshoot.setOnClickListener(new ResultsClickListener(this));

        // menu extra
        final ImageButton buttonExtra = findViewById(R.id.btn_stage_puntuacion_extra);
        buttonExtra.setVisibility(View.VISIBLE);
        buttonExtra.setOnClickListener(new OptionsClickListener(this));

        // botón de puntuar
        scoreButton = findViewById(R.id.btn_puntuar);
        scoreButton.setVisibility(View.VISIBLE);
        scoreButton.setOnClickListener(new PuntuacionClearClickListener(this));

        // timer
        timerButton = findViewById(R.id.btn_stage_puntuacion_timer);
        timerButton.setVisibility(View.VISIBLE);
        // On tablets the timer button is widened and labelled so it reads as a full button.
        if (MsscUtils.isTablet(this)) {
            timerButton.setWidth(MsscUtils.dpToPx(this, 120));
            timerButton.setText("TIMER");
        }
        timerButton.setOnClickListener(new TimerClickListener(this));

        // autocompletar
        Button button = findViewById(R.id.btn_stage_puntuacion_auto);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new PuntuacionRefreshClickListener(this));

        // flecha derecha
        button = findViewById(R.id.btn_continuar);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new StageScoreSaveListener(this));

        // A time of 0 or less leaves the field empty instead of showing zero.
        if (appState.stageState.result != null)
            timeInput.setText(appState.stageState.result.Tiempo > 0 ? MsscUtils.formatFloat(appState.stageState.result.Tiempo, -1) : "");

        updateTotalsView();
    }

    /**
     * Copies the screen into the session result: the time, parsed and rounded to three decimals,
     * the adapter's element array, and the stage and shooter keys, then saves.
     */
    public void saveResult() {
        // vuelca los datos de pantalla en el resultado de la sesion
        appState.stageState.result.Tiempo = MsscUtils.roundTo(MsscUtils.parseFloatSafe(timeInput.getText().toString()), 3);
        // Detalle takes the adapter's array itself, so later edits to that array show in the
        // result too.
        appState.stageState.result.Detalle = resultsAdapter.elements;
        appState.stageState.result.Cod_Stage = appState.stageState.stage.CCDSTAGE;
        appState.stageState.result.CodInscripcion = shooter.CCDINSCRIPCION;
        appState.stageState.result.Num_Stage = appState.stageState.stage.Numero;
        appState.stageState.result.Orden = shooter.OrdenTirada;
        appState.saveAll();
    }

    /**
     * saveResult runs first so Tiempo and Detalle are current before the totals are rebuilt from
     * zero and before points and hit factor are derived from them.
     */
    public void computeTotals() {
        // graba los datos en la sesion
        saveResult();

        // inicializa totales:
        appState.stageState.result.TotA = 0;
        // Every total is zeroed first so repeated calls never add the same element twice.
        appState.stageState.result.TotB = 0;
        appState.stageState.result.TotC = 0;
        appState.stageState.result.TotD = 0;
        appState.stageState.result.TotMis = 0; // = (MISS O NPM seg regla mssc)
        appState.stageState.result.TotNS = 0;
        appState.stageState.result.TotPro = 0;

        // recorre resultados y acumula totales para el calculo de la puntuación
        if (appState.stageState.result != null && resultsAdapter != null && resultsAdapter.elements != null) {
            // alimenta los totales con los resultados

            for (DtoStageResultadoElemento result : resultsAdapter.elements) {
                if (result.CA > 0)
                    appState.stageState.result.TotA += result.CA;
                if (result.CB > 0)
                    appState.stageState.result.TotB += result.CB;
                if (result.CC > 0)
                    appState.stageState.result.TotC += result.CC;
                if (result.CD > 0)
                    appState.stageState.result.TotD += result.CD;
                // Misses on disappearing elements are left out of the miss total, so they cost no
                // penalty points.
                if (result.Miss > 0 && !result.CDISSAPERING) // sin desapareciendo suma
                    appState.stageState.result.TotMis += result.Miss;
                if (result.ErrorProcedimiento > 0)
                    appState.stageState.result.TotPro += result.ErrorProcedimiento;
                if (result.N_S > 0) {
                    appState.stageState.result.TotNS += result.N_S;
                }
            }
        }

        // --- computa puntos y hitfactor
        appState.stageState.result.Puntos = computePoints(appState.stageState.result, shooter.FactorCod, appState.stageState.result.cequipo_no_open == 1);
        // Hit factor uses the Puntos and Tiempo just stored, so it is always derived from the
        // points computed above.
        appState.stageState.result.HitFactor = computeHitFactor(appState.stageState.result.Puntos, appState.stageState.result.Tiempo);
        appState.saveAll();
    }

    // calculo total
    private int computePoints(DtoStageResultado stageResult, int factorType, boolean no_open_equip) {
        // Cerostage penalizado
        if (appState.stageState.result.cerostage) {
            return 0;
        }
        // Zero comes back early when the session result is marked cerostage, when wrong Open
        // equipment is set, or when the result or its Detalle is null.
        if (no_open_equip) {
            return 0;
        }
        // Error
        if (stageResult == null || stageResult.Detalle == null) {
            return 0;
        }

        // Only the Mayor and Menor factor codes pick a point table; any other code gives 0 for
        // every zone, so the stage scores nothing before penalties.
        boolean escenario0 = DtoEnum.TE_Factor.Mayor.getNumericType() == factorType;
        boolean escenario1 = DtoEnum.TE_Factor.Menor.getNumericType() == factorType;

        // Puntos a sumar o restar:
        int ptosCalculo = 0;
        int targetA, targetB, targetC, targetD;
        // Elements are read from the session result's Detalle, falling back to an empty array.
        for (DtoStageResultadoElemento item : (DtoStageResultadoElemento[]) MsscUtils.firstNonNull(appState.stageState.result.Detalle,
                new DtoStageResultadoElemento[0])) {
            // Obtiene target
            DtoTarget target = appState.competition.getTarget(item.CCDTARGET);

            // Elements whose target code is not found in the competition add no points.
            if (target != null) {
                // Obtiene puntos
                targetA = escenario0 ? target.CP_MAY_A : escenario1 ? target.CP_MEN_A : 0;
                targetB = escenario0 ? target.CP_MAY_B : escenario1 ? target.CP_MEN_B : 0;
                targetC = escenario0 ? target.CP_MAY_C : escenario1 ? target.CP_MEN_C : 0;
                targetD = escenario0 ? target.CP_MAY_D : escenario1 ? target.CP_MEN_D : 0;

                // Suma puntos
                int subtotal = 0;
                subtotal += targetA * item.CA;
                subtotal += targetB * item.CB;
                subtotal += targetC * item.CC;
                subtotal += targetD * item.CD;

                // A multiplier of zero or less counts as 1; for example, with A worth 5 and C
                // worth 3, CA=4 and CC=2 give 26, and a multiplier of 2 doubles it to 52.
                subtotal *= item.MULTIPLICADOR > 0 ? item.MULTIPLICADOR : 1;

                ptosCalculo += subtotal;
            }
        }

        // Calcula deducción y total
        int resultado = ptosCalculo;

        // Deduccion is a percentage of the raw points, rounded up: 97 points with 5 lose
        // ceil(4.85) = 5, leaving 92.
        if (stageResult.Deduccion > 0)
            resultado = (int) (resultado - Math.ceil((float) resultado * stageResult.Deduccion / 100));

        // ------
        // Se pierden 10 pts por miss, procedimiento y no-shoot
        int pc0 = (appState.stageState.stage.TieneMisses ? 10 : 0) * stageResult.TotMis + stageResult.TotPro * 10 + stageResult.TotNS * 10;
        // Se pierden 5 pts por cada penalización de overtime
        int pc1 = 5 * stageResult.OverTimePenalties;
        // Each miss costs 10 only when the stage has misses, and each procedural error and each
        // no-shoot cost 10, with 5 per overtime penalty; 52 points with one miss and one overtime
        // become 52 - 15 = 37.
        resultado = resultado - (pc0 + pc1);

        // Penalties never take the stage below zero points.
        if (resultado < 0) {
            resultado = 0;
        }

        return resultado;
    }

    /**
     * Divides points by time and gives 0 when the time is 0; for example, 42 points in 10.5 gives
     * 4.0.
     */
    private float computeHitFactor(int puntos, float tiempo) {
        float factor = 0.0f;
        factor = tiempo != 0 ? (puntos / tiempo) : 0;

        return factor;
    }

    // Muestra totales (textBoxes y totales)
    public void updateTotalsView() {
        // Paints the stored totals without recomputing them, so computeTotals must run first for
        // fresh values.
        totalText.setText(String.valueOf(appState.stageState.result.Puntos)); // Total

        hitFactorText.setText(MsscUtils.formatFloat(appState.stageState.result.HitFactor, 4)); // HitFactor
        if (appState.stageState.result != null) {
            totalAText.setText(String.valueOf(appState.stageState.result.TotA)); // Total "A"
            totalBText.setText(String.valueOf(appState.stageState.result.TotB)); // Total "B"
            totalCText.setText(String.valueOf(appState.stageState.result.TotC)); // Total "C"
            totalDText.setText(String.valueOf(appState.stageState.result.TotD)); // Total "D"
            totalProcText.setText(String.valueOf(appState.stageState.result.TotPro)); // Total PRO
            totalMisText.setText(String.valueOf(appState.stageState.result.TotMis)); // Total MIS
            totalNsText.setText(String.valueOf(appState.stageState.result.TotNS)); // Total NS

            // Rondas puntuadas frente al mínimo / máximo del stage
            int countNormal = countNormalRounds();
            int countDisappearing = countAllRounds();

            // The stage's maximum round count is kept in timerPenalties and drives both the USPSA
            // check and the score button.
            int timerPenalties = DtoStage.get_Max_rounds(groupElements);
            minRoundsText.setText(String.valueOf(countNormal) + "/"
                    + String.valueOf(DtoStage.get_Min_rounds(groupElements))); // rounds

            // USPSA competitions are green only when all rounds, including disappearing ones,
            // equal the maximum; others are green only when normal rounds equal the minimum.
            boolean bOk = appState.competition.esUSPSA() ? countDisappearing == timerPenalties
                    : countNormal == DtoStage.get_Min_rounds(groupElements);
            int color = bOk ? getResources().getColor(MsscUtils.resolveAttrResourceId(R.attr.css_color_green_bck, getTheme()))
                    : getResources().getColor(MsscUtils.resolveAttrResourceId(R.attr.css_color_red_bck, getTheme()));
            elementTotalsLayout.setBackgroundColor(color);

            // Once the scored rounds reach the maximum, the score button is hidden.
            scoreButton.setVisibility(countDisappearing >= timerPenalties ? View.GONE : View.VISIBLE);

            overtimeButton.setText(getString(R.string.btn_overtime));
            // The overtime count is added to the button label and the button turns red, e.g.
            // "Overtime(2)"; with none it reverts to blue.
            if (appState.stageState.result.OverTimePenalties > 0) {
                overtimeButton.setText(getString(R.string.btn_overtime) + "("
                        + String.valueOf(appState.stageState.result.OverTimePenalties) + ")");
                overtimeButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_red));
            } else {
                overtimeButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_blue));
            }
        }
    }

    /**
     * Clears the element array and the totals; with soloPuntuacion false it also clears the time,
     * series, deduction, disqualification, notes and the other general result data.
     */
    void resetResult(boolean soloPuntuacion) {
        // Reset total points
        resultsAdapter.elements = null;

        // With soloPuntuacion true the time and the general data survive, so only the scoring is
        // redone.
        if (!soloPuntuacion) {
            // reinicia los datos generales del results
            timeInput.setText("");
            appState.stageState.result.Tiempo = 0;
            appState.stageState.result.series = null;
            appState.stageState.result.Deduccion = 0;
            appState.stageState.result.Disparos = 0;
            appState.stageState.result.Descalificado = false;
            appState.stageState.result.Advertencias_Actuales = "";
            appState.stageState.result.Observaciones_Actuales = "";
            appState.stageState.result.CambiarAOpen = false;
            appState.stageState.result.cerostage = false;
            appState.stageState.result.HitFactor = 0;
            appState.stageState.result.Retirado = false;
            appState.stageState.result.DisparosTimer = null;
        }
        ((TextView) findViewById(R.id.et_sp_Total)).setText("");
        ((TextView) findViewById(R.id.et_sp_HitFactor)).setText("");
        // The stored points and totals are zeroed here as well, so the result matches the emptied
        // list.
        appState.stageState.result.Puntos = 0;
        appState.stageState.result.TotA = 0;
        appState.stageState.result.TotC = 0;
        appState.stageState.result.TotD = 0;
        appState.stageState.result.TotMis = 0;
        appState.stageState.result.TotNS = 0;
        appState.stageState.result.TotPro = 0;
        appState.saveAll();
    }

    /**
     * A referee granted reshoot must pass a range-master authorization dialog; everyone else gets
     * only the confirmation in confirmReshoot.
     */
    protected void requestReshoot() {
        if (reshootAllowed) {
            // pide autorización
            Dialogs.showAccessConfirmDialog(
                    this
                    , getString(R.string.l_autorizacion_requerida)
                    , getString(R.string.l_autorizacion_reshoot_nota)
                    , true
                    , DtoEnum.TE_Arbitro.Range_master.getNumericType()
                    , getString(R.string.l_bloqueo_tirador_desbloquear)
                    , getString(R.string.btn_Cancelar)
                    , new ScoreResumeCallback(this), null);
        } else {
            // pide confirmacion
            confirmReshoot();
        }
    }

    /**
     * The reshoot itself runs only from the positive button's listener; Cancel leaves the result
     * untouched.
     */
    protected void confirmReshoot() {
        try {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("RESHOOT")
                    .setMessage(R.string.a_stage_puntuacion_desea_reshoot)
                    .setPositiveButton(getString(R.string.btn_si), new ReshootDialogListener(this))
                    .setNegativeButton(getString(R.string.btn_Cancelar), null)
                    .show();
        } catch (Exception e) {
        }
    }

    // Elimina los datos de puntuación
    protected void reloadScores() {
        // Wipes everything, then runs computeTotals, which saves the now-null element array as
        // Detalle, and repaints the totals and the list.
        try {
            disqualifiedDate = null;
            resetResult(false);
            computeTotals();
            updateTotalsView();
            refreshList();
        } catch (Exception ex) {
            MsscUtils.logException(ex);
        }
    }

    // seguimos y revisamos los datos
    public void openVerify() {
        // Lanza pantalla de verificación:
        Intent nuevo = new Intent(this, Stages_PuntuacionVerificar.class);
        // Opens the verification screen with request code 1 so its result returns to this
        // activity.
        startActivityForResult(nuevo, 1);
    }

    /**
     * Relaunching with the same intent reruns onCreate, so extras such as EQUIPO_OK are applied
     * again, and finish closes this instance.
     */
    public void restartStage() {
        // recarga la misma pantalla
        startActivity(this.getIntent());
        finish(); // matamos la actual
    }

    /**
     * Back never closes the screen directly; leaving goes through the confirmation's abandon
     * button.
     */
    @Override
    public void onBackPressed() {
        // Solicita confirmacion
        showConfirm(
                getString(R.string.a_stage_puntuacion_puntuacion)
                , getString(R.string.a_stage_puntuacion_puntuacion_desea)
                , getString(R.string.btn_abandonar)
                , getString(R.string.btn_Cancelar)
                , new FinishActivityCallback(this)
                , null);
    }

    // ==================================
    // ----- // EVENT LISTENERS // -----
    // ==================================

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // A background task is started before the dialog opens.
        MsscUtils.startBackgroundTask(v.getContext());

        // ----- MUESTRA DIALOGO DE PUNTUACION EN ELEMENTO
        DtoStageResultadoElemento el = resultsAdapter.elements[position];
        // The clicked row is matched to the adapter's array by position, so the list and the array
        // must stay in the same order.
        showElementDialog(el, position);
    }

    // dialog de divisiones
    public void showDivisionDialog() {
        // The division dialog receives dqAllowed, so disqualification there follows the referee
        // grant worked out in onCreate.
        StageScoreDialog dialogo = new StageScoreDialog(this, shooter.DivisionCod, dqAllowed);

        dialogo.setCallback(new StageToggleCallback(this));
        try { // crash if rotation
            dialogo.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the scoring dialog for one element with the adapter, factor, grouped elements and
     * position; saving and completing are reported through two callbacks.
     */
    public void showElementDialog(DtoStageResultadoElemento e, int position) {
        // dialogo de un elemento
        float time;
        // Stages that are not factorized pass -1 as the time; others pass the typed time rounded
        // to three decimals.
        if (!appState.stageState.stage.Factoriza) // STAGE COMPATIBLE CON FACTORIZADO
            time = -1.0f;
        else // STAGE TIEMPO TRIRADORES
            time = MsscUtils.roundTo(MsscUtils.parseFloatSafe(timeInput.getText().toString()), 3);

        // Solicita puntuación del elemento
        StagePointsDialog dlg = new StagePointsDialog(
                this // context
                , resultsAdapter
                , shooter.FactorCod
                , groupElements
                , position
                , time);
        // The save callback and the completion callback are registered separately, so a change to
        // either runs independently of the other.
        dlg.setSaveListener(new ResultElementSavedCallback(this));
        dlg.setCompleteListener(new TimeValueCallback(this));
        try {
            dlg.show();
        } catch (Exception e1) {
        }
    }

}
