/*
 * Shows one shooter's series as a row of coloured cells. It lets the user open a picker to change
 * hits and misses, switch between two prepared shot sets and draw a signature, then saves the
 * result with a signed HTML certificate. initViews builds result from the shooter's stored results
 * and keeps two alternative shot arrays: allShots from the shooter's score and originalShots from
 * result as first built. The click listeners in this package hold the dialog as owner, read or
 * replace its fields directly and call refreshScores to redraw.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;
import shooting.scoring.main.precision.a_precPuntuacion;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTirador;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalviro.interfaces.skeet.DtoTirador;
import com.zalviro.interfaces.webservice.skeet.DtoSkeetScored;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SignatureScoreDialog extends Dialog {

    Button signButton;
    Button saveButton;
    Button clearButton;
    Button seriesResultButton;
    Button totalResultButton;
    LinearLayout signaturePack;
    TextView totalText;
    TextView seriesText;
    FlowLayout shotsLayout;
    Button detailsButton;

    /**
     * Created in initViews and added to the signature container; its hasSignature and getBitmap
     * feed the certificate, and the clear button empties it.
     */
    SignatureView signatureView;
    LinearLayout signatureContent;
    Context context;
    DtoTirador shooter;
    DtoPreTirador preShooter;
    ValueCallback callback;

    DtoPrePruebaSerie series;
    /**
     * Built only when the shooter has a score with shots: one entry per shot of the series,
     * numbered from 1. Otherwise it stays null.
     */
    DtoPreResultado.fase.serie.dis[] allShots;
    /**
     * Set from result.serie1.disparos right after result is built, before any listener can change
     * it. It stays null if result.serie1 or its shots are null.
     */
    DtoPreResultado.fase.serie.dis[] originalShots;
    /**
     * Shared with ShotPickerDialog, whose toggles change its shot objects in place;
     * SaveCertificateListener sends it with the certificate.
     */
    DtoPreResultadoGrabar result;

    /**
     * Read once when the dialog object is created; initViews and OpenShooterListener assume it is
     * not null.
     */
    AppState session = App.getValidState();

    public SignatureScoreDialog(Context context, DtoPreTirador pre, DtoTirador tira, ValueCallback newCallback)
    {
        super(context, App.getValidState().themeResId);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lay_plato_controladora_firma);
        this.setCancelable(true);

        this.context = context;
        this.shooter = tira;
        this.preShooter = pre;
        callback = newCallback;

        // When pre is null the dialog dismisses itself and returns before initViews. Every view
        // field, result and both shot arrays then stay null.
        if (pre == null) {
            dismiss();
            return;
        }
        initViews();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT; wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Without a stored signature, a toast is shown and OpenPlatoRunnable is posted to a
        // Handler on the current thread. The signature dialog therefore opens after this
        // constructor returns, not during construction.
        if (App.getBitmapHolder().hasSignature() == false) {
            Dialogs.showCustomToast(context, context.getString(R.string.a_stage_puntuacion_verif_tiene_que_firmar_el_arbitro), Toast.LENGTH_SHORT);
            new Handler().post(new OpenPlatoRunnable(this));
        }
    }

    /**
     * Wires each button to its listener, builds the shot arrays and result, adds the signature
     * view and draws the first state. refreshScores comes last because it needs result and series.
     */
    private void initViews()
    {
        totalResultButton = (Button) findViewById(R.id.btn_MSSC_RES);
        seriesResultButton = (Button) findViewById(R.id.btn_DIS_RES);
        detailsButton = (Button) findViewById(R.id.btn_detalles);
        signButton = (Button) findViewById(R.id.btn_ver_firma);
        saveButton = (Button) findViewById(R.id.btn_grabar);
        clearButton = (Button) findViewById(R.id.btn_borrar);
        signaturePack = (LinearLayout) findViewById(R.id.linearLayoutfirma_pack);
        totalText = (TextView) findViewById(R.id.tv_lay_plato_total);
        seriesText = (TextView) findViewById(R.id.tv_lay_plato_serie);
        shotsLayout = (FlowLayout) findViewById(R.id.rowplatos_mini);

        detailsButton.setText(preShooter.Apellidos + "," + preShooter.Nombre);
        detailsButton.setOnClickListener(new OpenShooterListener(this));
        clearButton.setOnClickListener(new SaveSignatureListener(this));
        saveButton.setOnClickListener(new SaveCertificateListener(this));
        seriesResultButton.setOnClickListener(new ApplyAllShotsListener(this));
        totalResultButton.setOnClickListener(new ApplyOriginalShotsListener(this));

        // series is looked up through shooter.cod2; its Disparos count sizes allShots and is the
        // denominator of the total.
        series = session.precisionState.prueba.getSeriebyCCD(shooter.cod2);

        if (shooter != null && shooter.score != null && shooter.score.diparos != null) {
            allShots = new DtoPreResultado.fase.serie.dis[series.Disparos];
            // For example, with series.Disparos of 25, allShots holds entries numbered 1 to 25. A
            // number with no recorded Disparo keeps Puntuado and Puntos as the new object was
            // created.
            for (int i=0;i<series.Disparos;i++) {
                allShots[i] = new DtoPreResultado.fase.serie.dis();
                allShots[i].CNDISPARO = i+1;
                DtoSkeetScored.Disparo realDisparo = shooter.score.getDisparo(allShots[i].CNDISPARO);
                if (realDisparo != null) {
                    allShots[i].Puntuado = true;
                    allShots[i].Puntos = realDisparo.puntos;
                }
            }
            // The series-result button is made visible only on this path, where allShots has been
            // built.
            seriesResultButton.setVisibility(View.VISIBLE);
        }

        // If any step of this lookup throws, r stays null and buildGrabar receives null.
        DtoPreResultado r = null;
        try {
            r = preShooter.getPruebaSelected().getTanda(session.precisionState.tandaId).resultados;
        } catch (Exception e) {}

        // buildGrabar combines the shooter, the series and the stored results (null when the
        // lookup above failed) into the result that is drawn, edited and saved.
        result = a_precPuntuacion.buildGrabar(preShooter, series, r);

        if (result.serie1 != null && result.serie1.disparos != null) {
            originalShots = DtoPreResultado.fase.serie.dis.get_disclone(result.serie1.disparos);
        }

        seriesText.setText(series.toString());
        shotsLayout.setOnClickListener(new OpenShotPickerListener(this));
        signaturePack.setVisibility(View.VISIBLE);
        // The signature view gets a white background and is added with wrap-content size (-2) in
        // both directions to the signature container.
        signatureView = new SignatureView(context, Color.parseColor("#FFFFFF"), "");
        signatureContent = (LinearLayout) findViewById(R.id.linearLayoutfirma_content);
        LinearLayout firmaLiner = (LinearLayout) findViewById(R.id.linearLayoutfirma);
        firmaLiner.addView(signatureView, -2, -2);

        refreshScores();
        signButton.setOnClickListener(new OpenPlatoQuickListener(this));
    }

    /**
     * Redraws the cells from result.serie1.disparos and writes the total as points over shot
     * count; for example, 18 from getPuntos with 25 shots reads "18 / 25". The apply listeners and
     * the picker's RefreshCallback call it after every change to the shots.
     */
    final void refreshScores() {
        drawShots(shotsLayout, result.serie1.disparos);
        shotsLayout.invalidate();
        totalText.setText(String.format("%s / %s", String.valueOf(result.serie1.getPuntos()), String.valueOf(series.Disparos)));
    }

    /**
     * Static so it can draw any shot array into any FlowLayout. It reads the event type from the
     * current app state and sorts the array in place, since Arrays.asList is backed by it. It adds
     * one cell per shot: green when scored with points above 0, red when scored with 0 or fewer,
     * grey when null or not scored.
     */
    public static void drawShots(FlowLayout layout, DtoPreResultado.fase.serie.dis[] shots)
    {
        AppState s = App.getValidState();
        if (layout != null && shots != null) {
            List<DtoPreResultado.fase.serie.dis> disp = Arrays.asList(shots);
            Collections.sort(disp, new ShotOrderComparator());
            Context context = layout.getContext();
            // double events show two shots per cell pair, with smaller cells
            boolean doble = s.precisionState.prueba.esPlato_doubletrap() || s.precisionState.prueba.esPlato_doubleskeet();
            int yardSize = doble ? MsscUtils.dpToPx(context, 14) : MsscUtils.dpToPx(context, 30);
            // Single events use 30 dp cells half as tall as wide, and double events use 14 dp
            // square cells. For example, where 30 dp is 90 px, a single cell is 90 by 45 px.
            int yardHeight = yardSize / (doble ? 1 : 2);
            layout.removeAllViews();

            for (int i=0;i<disp.size();i++) {
                DtoPreResultado.fase.serie.dis dis = disp.get(i);
                ShotLayoutParams layoutParams = new ShotLayoutParams(yardSize, yardHeight);
                // Single cells all get position 5; in double events odd-numbered shots (i = 0, 2,
                // …) get 2 and even-numbered shots get 8.
                layoutParams.position = doble ? ((i + 1) % 2 == 0 ? 8 : 2) : 5;
                ColoredBorderView yard = new ColoredBorderView(context, 0, Color.DKGRAY, 6);
                // breakLine is set on every 10th cell, or every 20th in double events; for 25
                // single shots that is cells 10 and 20.
                layoutParams.breakLine = ((i + 1) % (doble ? 20 : 10) == 0);
                if (dis != null && dis.Puntuado) {
                    if (dis.Puntos > 0) {
                        yard.setBackgroundColor(context.getResources().getColor(R.color.green));
                    } else {
                        yard.setBackgroundColor(Color.parseColor("#FF0000"));
                    }
                }
                else {
                    yard.setBackgroundColor(Color.GRAY);
                }
                layout.addView(yard, layoutParams);
            }
        }
    }
}
