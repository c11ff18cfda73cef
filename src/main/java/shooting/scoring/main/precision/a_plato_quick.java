/*
 * Runs a clay-target scoring screen for the selected squad and series: a shooter grid on a quarter
 * of the screen, large tappable squares for the plates of the current row, and a small strip
 * showing every plate of the current shooter. onCreate reads the squad from the shared appState,
 * setupViews picks a default series and plate count, and loadShooters binds the shooters and calls
 * showScoreAt(0). showScoreAt redraws the whole right-hand panel for one grid position and hands
 * this activity to the listeners it wires. The series, shooters and referee signature live in
 * appState.precisionState and App.getBitmapHolder(), so other screens see the same data. Static
 * helpers build the series picker, the referee signature dialog and the signed result image.
 */
package shooting.scoring.main.precision;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import app.SignatureState;
import app.TextStamp;
import app.ValueCallback;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.ColoredBorderView;
import app.selvebex.widget.FlowLayout;
import app.selvebex.widget.ShotLayoutParams;
import app.selvebex.widget.SignatureView;
import aig.mssc.widget.adapter.PlatoQuickAdapter;
import aig.mssc.widget.adapter.ShotPosition;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class a_plato_quick extends BaseActivity {

    /**
     * Squad chosen elsewhere in the app; onCreate finishes the activity when it is null, so every
     * later method assumes it is set.
     */
    DtoPreTanda tanda;
    SignatureView signature;
    GridView gridView;
    FlowLayout platesRow;
    FlowLayout miniPlatesRow;
    LinearLayout signatureContainer;
    Button btnSave;
    PlatoQuickAdapter adapter;
    /**
     * Passed with platesCount to computeSlot to map a grid position to a shooter and a shot; skeet
     * variants replace it with the real shooter count in showScoreAt.
     */
    int shooterCount = 6;      // Number of shooters per serie (default 6)
    /**
     * setupViews always overwrites this with 31, 25 or 10 before the adapter is built.
     */
    int platesCount = 30;      // Number of plates per serie (default 30)

    /**
     * Pixel sizes: grid_width is a quarter of the screen and the plate squares use what remains.
     */
    int screen_width = 0;
    int grid_width = 0;
    /**
     * 155dp in pixels; the save button takes this height while a row is open and half of it once
     * the row is closing.
     */
    int result_layout_height = 0;

    /**
     * Lets onResume skip the refresh on the first resume, which follows onCreate, and refresh only
     * on later returns.
     */
    private boolean fLoadFirstTime = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Theme and window feature are set before setContentView, because Android applies them
        // only to views inflated afterwards and rejects requestWindowFeature once content exists.
        setTheme(appState.themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_plato_quick);

        tanda = appState.precisionState.prueba.getTandaSelected();
        if (tanda == null) {
            this.finish();
            return;
        }

        screen_width = MsscUtils.getScreenWidth(this);
        // For example, a 1080 px wide screen gives a 270 px shooter grid.
        grid_width = screen_width / 4;

        setupViews();
        // setupViews has already called finish when no series could be found, so there is nothing
        // to load.
        if (appState.precisionState.serie == null) return;

        loadShooters(appState.precisionState.tiradores);
    }

    // Set up views
    public void setupViews() {

        // With no series chosen yet, the first series of the first phase for the squad's group and
        // type becomes the default, its id is copied to faSerie, and appState.self() is called
        // after the change.
        if (appState.precisionState.serie == null) {
            // Si hay varias series, seleccionar la primera por defecto
            DtoPrePruebaFase[] fases = appState.precisionState.prueba.getFases(tanda.CCDGrupo, tanda.Tipo);
            if (fases != null && fases.length > 0 && fases[0].Series != null && fases[0].Series.length > 0)
            {
                appState.precisionState.serie = fases[0].Series[0];
                appState.precisionState.faSerie = appState.precisionState.serie.CCDCOPRU_FA_SERIE;
                appState.self();
            }
        }

        // Still no series means the squad has nothing to score.
        if (appState.precisionState.serie == null)
        {
            this.finish();
            return;
        }

        // Plates per series by discipline: 10 for skeet and double skeet, 25 for double trap f, 31
        // otherwise; the adapter and computeSlot both use this value.
        platesCount = 31; // Default
        if (appState.precisionState.prueba.esPlato_doubleskeet() || appState.precisionState.prueba.esPlato_skeet())
            platesCount = 10;
        if (appState.precisionState.prueba.esPlato_doubletrap_f())
            platesCount = 25;

        gridView = (GridView) findViewById(R.id.gv_lay_plato_grid);
        platesRow = (FlowLayout) findViewById(R.id.rowplatos);
        miniPlatesRow = (FlowLayout) findViewById(R.id.rowplatos_mini);
        gridView.setBackgroundColor(appState.themeResId == R.style.Theme_Oscuro ? Color.DKGRAY : Color.parseColor("#E2E3E2"));
        // Width fixed to the quarter-screen grid width; -1 is MATCH_PARENT for the height.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(grid_width, -1));

        // Shooter signature pad; its block becomes visible only when a row is closing and no
        // certificate exists yet.
        signature = new SignatureView(this, Color.parseColor("#FFFFFF"), "");
        signatureContainer = (LinearLayout) findViewById(R.id.linearLayoutfirma_content);
        LinearLayout signatureBlock = (LinearLayout) findViewById(R.id.linearLayoutfirma);
        signatureBlock.addView(signature, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnSave = (Button) findViewById(R.id.btn_grabar);

        result_layout_height = 155;
        result_layout_height = MsscUtils.dpToPx(this, result_layout_height);

        TextView txtPruebaSerie = (TextView) findViewById(R.id.tv_lay_plato_serie);
        txtPruebaSerie.setText(appState.precisionState.serie.toShortString());
        // Tapping the series text opens the series picker through SeriesClickListener.
        txtPruebaSerie.setOnClickListener(new SeriesClickListener(this));

        TextView txtPruebaTanda = (TextView) findViewById(R.id.tv_lay_plato_detalle);
        txtPruebaTanda.setText(tanda.toShortString());
    }

    public void loadShooters(DtoPreTirador... tiradores)
    {
        // Results for this test, squad and series are attached to the shooters before binding,
        // then the search for a scorable slot starts at grid position 0.
        DtoPreTirador[] tiradoresTanda = PlatoQuickAdapter.attachResults(tiradores, appState.precisionState.prueba.CCDCOPRU, tanda.CCDCOPRUTANDA, appState.precisionState.serie.CCDCOPRU_FA_SERIE);
        bindShooters(tiradoresTanda);
        showScoreAt(0, false);
    }

    /**
     * Collects every series of every phase of the selected squad, in phase order, and shows them
     * in a picker; with no squad or no series it returns without showing anything. The chosen
     * series goes to the callback through ListItemClickListener, and a cancel through
     * CancelCallbackListener.
     */
    public static void showSerieSelector(final Context context, final ValueCallback callback) {
        final AppState appState = App.getValidState();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.s_gral_Seleccione));

        List<DtoPrePruebaSerie> series = new ArrayList<DtoPrePruebaSerie>();
        DtoPreTanda tanda = appState.precisionState.prueba.getTandaSelected();
        if (tanda == null) return;

        DtoPrePruebaFase[] fases = appState.precisionState.prueba.getFases(tanda.CCDGrupo, tanda.Tipo);
        if (fases != null) {
            for (DtoPrePruebaFase fase : fases) {
                if (fase.Series != null) {
                    for (DtoPrePruebaSerie serie : fase.Series) {
                        series.add(serie);
                    }
                }
            }
        }

        if (series.size() == 0) return;

        // convert the list into a string array
        String[] items = new String[series.size()];
        // Labels keep the same order as the series list, so a clicked position maps straight back
        // to its series.
        for (int i = 0; i < series.size(); ++i)
            items[i] = series.get(i).fase + " " + series.get(i).toString();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.textview_spinner_item, items);
        builder.setAdapter(adapter, new ListItemClickListener(context, callback, series));
        builder.setOnCancelListener(new CancelCallbackListener(callback, context));

        AlertDialog dialog = builder.create();
        try
        {
            // The width is widened after show(); any exception while showing is ignored and the
            // picker simply does not appear.
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        catch (Exception ex) { }
    }

    // Refresh adapter to show the shooter's totals in the shooter list
    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    // Refresh activity
    public void reopenActivity(boolean tandaInicial) {

        // Restarts the screen with its own intent; the PRIMERO extra is added only when
        // tandaInicial is true, and this instance is finished after the new one starts.
        Intent it = getIntent();

        if (tandaInicial) it.putExtra("PRIMERO", true);

        startActivity(it);
        this.finish();
    }

    // Bind shooters to the grid list view
    private void bindShooters(DtoPreTirador... tiradores) {
        // The attached shooters are stored back into the shared state so other screens and
        // listeners use the same array.
        appState.precisionState.tiradores = tiradores;

        adapter = new PlatoQuickAdapter(this, tiradores, platesCount, new PruebaUpdateCallback(this));

        if (gridView == null) return;
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemSelectListener(this));
    }

    // Load results for the selected shooter and shot
    public void showScoreAt(int index, boolean refreshOnly) {

        // index is a position in the shooter grid; the loop below moves it forward to the first
        // position that can be scored.
        if (adapter == null || adapter.tiradores == null || index < 0) return;

        ShotPosition position = null;
        DtoPreTirador tirador = null;
        boolean next = false;
        boolean finished = false;
        int tiradorInc = index;

        // If it is a skeet test, get the number of shooters
        if (appState.precisionState.prueba.esPlato_doubleskeet() || appState.precisionState.prueba.esPlato_skeet())
            shooterCount = adapter.tiradores != null ? adapter.tiradores.length : 0;

        while (true) {
            if (adapter.getCount() <= tiradorInc)
                break;

            position = PlatoQuickAdapter.computeSlot(tiradorInc, shooterCount, platesCount);
            tirador = position.tiradorIndex < adapter.tiradores.length ? adapter.tiradores[position.tiradorIndex] : null;
            DtoPreTiradorPru tiraPru = tirador != null ? tirador.getPruebaSelected() : null;

            // Skips positions with no shooter or no selected test, waiting slots that are not
            // closing, and shooters who are disqualified, withdrew or did not show up; the first
            // position that passes becomes index.
            if (tirador == null || tiraPru == null || (position.waiting && !position.closing)
                    || tiraPru.Descalificado || tiraPru.Abandona || !tiraPru.Presentado)
            {
                tiradorInc++;
                continue;
            }

            index = tiradorInc;
            next = true;
            break;
        }

        // References
        Button btnInterrupcion = (Button) findViewById(R.id.btn_interrupcion);
        LinearLayout containerFirma = (LinearLayout) findViewById(R.id.linearLayoutfirma_pack);
        Button btnVerFirma = (Button) findViewById(R.id.btn_ver_firma);
        Button btnTirador = (Button) findViewById(R.id.btn_detalles);
        TextView txtTotal = (TextView) findViewById(R.id.tv_lay_plato_total);

        // Clear the previous results for plates
        platesRow.removeAllViews();
        miniPlatesRow.removeAllViews();

        // Set the layout for qualification
        btnInterrupcion.setVisibility(View.GONE);
        containerFirma.setVisibility(View.GONE);
        btnVerFirma.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        btnTirador.setVisibility(View.GONE);
        txtTotal.setVisibility(View.GONE);

        // No scorable position left before the end of the grid means the series is complete.
        if (position == null || !next || tirador == null) {
            Dialogs.showMessageDialog(this, getString(R.string.a_plato_quick_puntuacion_puntuacion), getString(R.string.a_plato_quick_puntuacion_puntuacion_fin), null);
            refreshAdapter();
            return;
        }

        adapter.setSelectedPosition(index);
        // Keeps two rows above the selection in view, e.g. index 5 scrolls to 3, while indexes 0
        // to 2 scroll to the top; refreshOnly skips the scroll.
        if (!refreshOnly) gridView.smoothScrollToPositionFromTop(index > 2 ? index - 2 : 0, 0);
        refreshAdapter();

        // The shots of this row are taken from the results starting at position.firstShot; the
        // third argument is slot+1 for skeet variants and position.shotNumber otherwise.
        tirador._plato.Disparos = PlatoQuickAdapter.getShotsForRow(tirador._plato.resultado, position.firstShot, (appState.precisionState.prueba.esPlato_doubleskeet() || appState.precisionState.prueba.esPlato_skeet()) ? (position.slot + 1) : position.shotNumber);
        finished = position.closing;

        // Mini plates are 20dp wide and half as tall.
        int plate_size = 20;
        plate_size = MsscUtils.dpToPx(this, plate_size);

        // Load results for the plates already shot
        if (tirador._plato.resultado != null && tirador._plato.resultado.serie1 != null && tirador._plato.resultado.serie1.disparos != null) {
            // Each plate of the series is drawn in the mini strip: green when broken, red when
            // scored with zero points, gray when not scored, with a blue border when its CNDISPARO
            // matches a shot of the current row.
            for (int i = 0; i < tirador._plato.resultado.serie1.disparos.length; i++) {

                DtoPreResultado.fase.serie.dis resultPlato = tirador._plato.resultado.serie1.disparos[i];
                ShotLayoutParams params = new ShotLayoutParams(plate_size, plate_size / 2);
                // paramsForReturn refers to the same object as params, so the spacing set next is
                // part of what addView receives.
                ShotLayoutParams paramsForReturn = params;
                params.horizontalSpacing = 5;

                ColoredBorderView platoMini = new ColoredBorderView(this, 0, Color.DKGRAY, 6);
                if (resultPlato != null && resultPlato.Puntuado) {
                    if (resultPlato.Puntos > 0)
                        platoMini.setBackgroundColor(getResources().getColor(R.color.green));
                    else
                        platoMini.setBackgroundColor(Color.parseColor("#FF0000"));
                }
                else
                    platoMini.setBackgroundColor(Color.GRAY);

                // Highlight the plates of the current row
                if (tirador._plato.Disparos != null) {
                    for (DtoPreResultado.fase.serie.dis disparo : tirador._plato.Disparos) {
                        if (disparo != null && resultPlato != null && disparo.CNDISPARO == resultPlato.CNDISPARO) {
                            platoMini.setBorderColor(Color.BLUE);
                            break;
                        }
                    }
                }

                miniPlatesRow.addView(platoMini, paramsForReturn);
            }
        }

        // A closing row shows the total as broken/scored, e.g. 23/25, plus the signature area,
        // with a half-height save button 30dp below.
        if (finished) {
            txtTotal.setVisibility(View.VISIBLE);
            txtTotal.setText(String.valueOf(tirador._plato.getTotalPlatosRotos()) + "/" + String.valueOf(tirador._plato.getTotalPlatosPuntuados()));

            Button btnClearSignature = (Button) findViewById(R.id.btn_borrar);
            btnVerFirma.setVisibility(View.VISIBLE);
            containerFirma.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (result_layout_height / 2));
            layoutParams.setMargins(0, MsscUtils.dpToPx(this, 30), 0, 0);
            btnSave.setLayoutParams(layoutParams);

            try {
                signature.clear();
            } catch (Exception ex) { }

            // If you have already signed, do not show the signature box
            if (MsscUtils.isBlank(tirador._plato.resultado.CertificadoGUID)) {
                signatureContainer.setVisibility(View.VISIBLE);
                btnClearSignature.setText(getString(R.string.btn_limpiar_firma));
            } else {
                btnClearSignature.setText(getString(R.string.btn_limpiar_firma_volver));
                signatureContainer.setVisibility(View.GONE);
            }

            btnClearSignature.setOnClickListener(new ClearSignatureClickListener(this, btnClearSignature));
            btnVerFirma.setOnClickListener(new ReloadClickListener(this));

        } else {
            // Open row: the save button gets the full height and no margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, result_layout_height);
            layoutParams.setMargins(0, 0, 0, 0);
            btnSave.setLayoutParams(layoutParams);

            int plate_margin = MsscUtils.dpToPx(this, 20);
            // Example at density 3 with a 1080 px screen: square_size is 1080 - 270 - 90 = 720.
            // One shot gives a 720 x 540 square, two shots 720 x 240 each, and more shots 300 x
            // 240 each.
            int square_size = (screen_width - grid_width - MsscUtils.dpToPx(this, 30));
            int platoWidth = (tirador._plato.Disparos != null && tirador._plato.Disparos.size() == 1) ? square_size : ((tirador._plato.Disparos != null && tirador._plato.Disparos.size() == 2) ? square_size : (square_size / 2 - plate_margin));
            int platoHeight = (tirador._plato.Disparos != null && tirador._plato.Disparos.size() == 1) ? (square_size - MsscUtils.dpToPx(this, 60)) : (square_size / 4 + plate_margin);

            platesRow.setVerticalSpacing(MsscUtils.dpToPx(this, 40));

            if (tirador._plato.Disparos != null && tirador._plato.Disparos.size() > 0) {
                for (int i = 0; i < tirador._plato.Disparos.size(); i++) {

                    DtoPreResultado.fase.serie.dis disparo = tirador._plato.Disparos.get(i);

                    TextView platoPuntuar = new TextView(this);
                    platoPuntuar.setOnClickListener(new ScoreToggleClickListener(this));
                    platoPuntuar.setWidth(platoWidth);
                    platoPuntuar.setHeight(platoHeight);
                    ShotLayoutParams platoParams = new ShotLayoutParams(platoWidth, platoHeight);

                    // Double skeet flags breakLine on the second plate; skeet flags it on the
                    // first plate for slot numbers 1 to 6 and 9 and on the second plate for slot
                    // 8.
                    if (appState.precisionState.prueba.esPlato_doubleskeet() && i == 1)
                        platoParams.breakLine = true;
                    else if (appState.precisionState.prueba.esPlato_skeet()
                        && ((Arrays.asList(1, 2, 3, 4, 5, 6, 9).contains(position.slot + 1) && i == 0)
                        || (Arrays.asList(8).contains(position.slot + 1) && i == 1)))
                        platoParams.breakLine = true;

                    // A single plate fills the width, so it gets no spacing.
                    platoParams.horizontalSpacing = (tirador._plato.Disparos.size() == 1) ? 0 : plate_margin;

                    boolean isTrap3 = appState.precisionState.prueba.esPlato_trap3();
                    platoPuntuar.setText("");

                    // The tag holds the plate's current score: Puntos when broken, 0f when missed,
                    // null when not scored yet; only trap3 also prints the points inside the
                    // square.
                    if (disparo != null && disparo.Puntuado) {
                        if (disparo.Puntos > 0) {
                            platoPuntuar.setBackgroundColor(getResources().getColor(R.color.green));
                            if (isTrap3) platoPuntuar.setText(String.valueOf((int)disparo.Puntos));
                            platoPuntuar.setTag(disparo.Puntos);
                        }
                        else {
                            platoPuntuar.setBackgroundColor(Color.parseColor("#FF0000"));
                            platoPuntuar.setTag(0f);
                        }
                    }
                    else {
                        // Not scored yet
                        platoPuntuar.setBackgroundColor(Color.parseColor("#9BD096"));
                        platoPuntuar.setTag(null);
                    }

                    // The text is sized to fill the square, since it holds at most the trap3
                    // points.
                    platoPuntuar.setTextSize(100f);
                    platoPuntuar.setTextColor(Color.BLACK);
                    platoPuntuar.setGravity(Gravity.CENTER);

                    platesRow.addView(platoPuntuar, platoParams);
                }
            }
        }

        // Shooter button
        btnTirador.setText(tirador.Apellidos + ", " + tirador.Nombre);
        btnTirador.setVisibility(View.VISIBLE);
        btnTirador.setOnClickListener(new ShooterClickListener(this, tirador));

        // Interruptions can be changed only while the row is open; the button tag holds the
        // current interruption count.
        if (!finished) {
            btnInterrupcion.setVisibility(View.VISIBLE);
            setInterruptionStyle(btnInterrupcion, tirador._plato.getTotalInterrupciones());
            btnInterrupcion.setTag(tirador._plato.getTotalInterrupciones());
            btnInterrupcion.setOnClickListener(new ShotTagCycleListener(this));
        }

        // Save button
        btnSave.setVisibility(View.VISIBLE);
        // The save listener gets the closing flag, the shooter, the interruption button and the
        // position found above.
        btnSave.setOnClickListener(new ResultSaveListener(this, finished, tirador, btnInterrupcion, index));

        // If the referee has not signed yet, show a warning and ask for the signature
        SignatureState session = App.getBitmapHolder();
        // On a closing row with no stored referee signature, a warning is shown and the referee
        // signature dialog opens.
        if (finished && !session.hasSignature()) {
            Dialogs.showCustomToast(this, getString(R.string.a_stage_puntuacion_verif_tiene_que_firmar_el_arbitro), Toast.LENGTH_SHORT);
            showSignatureDialog(this);
        }
    }

    // Set the interruption button state
    public static void setInterruptionStyle(View button, int int_value) {
        // Preserve existing paint flags
        int paintFlags = (button instanceof Button) ? ((Button)button).getPaintFlags() : ((TextView)button).getPaintFlags();

        String txtInterrupcion;
        // A count of 1 shows yellow with "1ª", 2 shows red with "2ª", and any other value,
        // including 0, shows blue with struck-through text. A Button gets button drawables and any
        // other TextView gets border drawables.
        if (int_value == 1) {
            MsscUtils.setBackgroundCompat(button, button.getContext().getResources().getDrawable((button instanceof Button) ? R.drawable.btn_yellow : R.drawable.border_spl_yellow));
            txtInterrupcion = "1\u00aa " + button.getContext().getString(R.string.s_gral_Interrupcion);
            paintFlags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        } else if (int_value == 2) {
            MsscUtils.setBackgroundCompat(button, button.getContext().getResources().getDrawable((button instanceof Button) ? R.drawable.btn_red : R.drawable.border_spl_red));
            txtInterrupcion = "2\u00aa " + button.getContext().getString(R.string.s_gral_Interrupcion);
            paintFlags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            MsscUtils.setBackgroundCompat(button, button.getContext().getResources().getDrawable((button instanceof Button) ? R.drawable.btn_blue : R.drawable.border_spl_blue));
            txtInterrupcion = button.getContext().getString(R.string.s_gral_Interrupcion);
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }

        ((TextView)button).setText(txtInterrupcion);
        ((TextView)button).setPaintFlags(paintFlags);
    }

    // Referee signature dialog
    public static void showSignatureDialog(Context context) {

        // The referee pad is preloaded with the stored signature; its clear and save buttons get
        // DismissKeyboardClickListener and DialogCloseClickListener.
        final Dialog signatureDialog = new Dialog(context);
        signatureDialog.setContentView(R.layout.stages_puntuacion_verificar_firma_dialog);
        signatureDialog.setTitle(R.string.a_stage_puntuacion_verif_firma_del_arbitro);

        final SignatureView signature = new SignatureView(signatureDialog.getContext(), Color.parseColor("#FFFFFF"), "");

        LinearLayout signatureBlock = (LinearLayout)signatureDialog.findViewById(R.id.linearLayoutfirma);
        signatureBlock.addView(signature, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        SignatureState sessionState = App.getBitmapHolder();
        signature.setBitmap(sessionState.signature);

        Button btnClearSignature = (Button) signatureDialog.findViewById(R.id.btn_borrar_firma);
        btnClearSignature.setOnClickListener(new DismissKeyboardClickListener(signature));

        Button btnSave = (Button) signatureDialog.findViewById(R.id.btn_grabar);
        btnSave.setOnClickListener(new DialogCloseClickListener(signature, signatureDialog, context));

        // Window attributes are changed in place before show(): full screen with the soft keyboard
        // hidden.
        WindowManager.LayoutParams lp = signatureDialog.getWindow().getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        // Any exception from show() is ignored, so the dialog may not appear.
        try {
            signatureDialog.show();
        }
        catch (Exception ex) { }
    }

    // Compose the HTML summary for generating the certificate image
    public static String buildReportHtml(Context context, DtoPreTirador tirador) {
        // Builds the result text as HTML: competition, test with the current timestamp, shooter,
        // series, then broken/scored totals, each plate's points and the signature labels.
        AppState appState = App.getValidState();
        StringBuilder htmlResumen = new StringBuilder();

        htmlResumen.append(appState.competition.Competicion).append("<BR>");
        htmlResumen.append(appState.precisionState.prueba.Descripcion);
        htmlResumen.append(" (").append(MsscUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss")).append(")").append("<BR>");
        htmlResumen.append(String.format(context.getString(R.string.a_rm_segui_tirador) + ": %s<BR>", tirador.Apellidos + ", " + tirador.Nombre));
        htmlResumen.append("<BR>");
        htmlResumen.append(appState.precisionState.serie.toShortString()).append("<BR>");
        if (tirador._plato != null) {
            htmlResumen.append(context.getString(R.string.s_platosrotostotalpuntuados) + ": ");
            htmlResumen.append(tirador._plato.getTotalPlatosRotos() + "/" + tirador._plato.getTotalPlatosPuntuados());
            htmlResumen.append("<BR><b>" + context.getString(R.string.s_detalle) + "</b>");

            if (tirador._plato.resultado != null && tirador._plato.resultado.serie1 != null && tirador._plato.resultado.serie1.disparos != null)
                for (int i = 0; i < tirador._plato.resultado.serie1.disparos.length; i++) {
                    // A "from plate N" heading starts every 25 plates, so 50 plates get headings
                    // at 1 and 26; each plate shows its integer points, or "/" when not scored.
                    if (i % 25 == 0) htmlResumen.append("<BR>" + context.getString(R.string.s_platosdesdeel) + " ").append(String.valueOf(i + 1)).append("<BR>");

                    DtoPreResultado.fase.serie.dis plato = tirador._plato.resultado.serie1.disparos[i];
                    htmlResumen.append(plato != null && plato.Puntuado ? String.valueOf((int)plato.Puntos) : "/").append(" ");
                }
        }

        htmlResumen.append("<BR>").append(context.getString(R.string.s_platostotalpuntuados)).append(": ").append(tirador._plato.getTotalPuntos()).append("<BR>");

        htmlResumen.append("<BR>");
        // Non-breaking spaces keep the referee and shooter signature labels apart on one line.
        htmlResumen.append(context.getString(R.string.l_stage_puntuacion_firma_arbitro) + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        htmlResumen.append(context.getString(R.string.l_stage_puntuacion_verif_firma_del_tirador)).append("<BR>");
        htmlResumen.append("<BR>");

        return htmlResumen.toString();
    }

    /**
     * Returns the final image as Base64: referee and shooter signatures side by side, three
     * stamped text lines, and the rendered summary stacked above them.
     */
    public static String buildSignedReportHtml(Bitmap signatureShooter, String htmlResumen) {
        AppState appState = App.getValidState();
        // Summary and signatures are both drawn at this width, so the vertical join lines them up.
        int signature_width = 520;

        // Join both signatures into a single image
        Bitmap signatureJuez = App.getBitmapHolder().signature;
        Bitmap signatureComposite = MsscUtils.joinSideBySide(signatureJuez, signatureShooter, signature_width);

        // Add the text lines to the signature image
        TextStamp[] watermarkLines = new TextStamp[3];
        watermarkLines[0] = new TextStamp("MSSC SYSTEM", 20, Color.BLUE);
        watermarkLines[1] = new TextStamp(appState.competition.Competicion, 15, Color.BLACK);
        watermarkLines[2] = new TextStamp(MsscUtils.formatDate(new Date(), "dd/MM/yyyy"), 10, Color.BLACK);
        Bitmap watermarkImage = MsscUtils.drawWatermark(signatureComposite, watermarkLines, 0, 0, 4, 4);

        // Generate the summary image
        Bitmap summaryImage = MsscUtils.htmlToBitmap(htmlResumen, signature_width);

        // Finally, join the two images
        Bitmap finalImage = MsscUtils.joinVertically(summaryImage, watermarkImage);
        return MsscUtils.bitmapToBase64(finalImage);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The first resume follows onCreate, which has just bound the data; later resumes only
        // refresh the grid totals.
        if (!fLoadFirstTime) {
            fLoadFirstTime = true;
        }
        else
        {
            refreshAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation: abandoning runs FinishActivityCallback, and cancelling does
        // nothing.
        showConfirm(getString(R.string.a_plato_quick_puntuacion_puntuacion),
                getString(R.string.a_plato_quick_puntuacion_puntuacion_desea),
                getString(R.string.btn_abandonar),
                getString(R.string.btn_Cancelar),
                new FinishActivityCallback(this), null);
    }
}
