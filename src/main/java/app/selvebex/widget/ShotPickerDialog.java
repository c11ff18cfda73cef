/*
 * Shows a full-screen editor for a result's shots, with one tappable cell per shot. Each cell's
 * ShotToggleListener flips it between hit and miss by changing the shot object directly, so the
 * caller's result holds the edits without a separate save step. Single events lay out five cells
 * per row and double events ten. Pressing back reports through the callback with a null value,
 * which the score dialog uses to redraw.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShotPickerDialog extends Dialog {
    FlowLayout shotsLayout;

    Context context;
    DtoPreResultadoGrabar result;
    ValueCallback callback;

    /**
     * Read when the dialog object is created; initShots needs it non-null to tell single from
     * double events.
     */
    AppState session = App.getValidState();

    public ShotPickerDialog(Context context, DtoPreResultadoGrabar result, ValueCallback newCallback)
    {
        // initShots runs after the content view and context are set, because it looks up the
        // FlowLayout in that layout and measures the screen through the context.
        super(context, App.getValidState().themeResId);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lay_plato_controladora_platos);
        this.setCancelable(true);

        this.context = context;
        this.result = result;
        this.callback = newCallback;

        initShots();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT; wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initShots()
    {
        shotsLayout = (FlowLayout) findViewById(R.id.rowplatos_mini);
        boolean doble = (session.precisionState.prueba.esPlato_doubletrap() || session.precisionState.prueba.esPlato_doubleskeet());
        // tPlatos is 50 for double trap or double skeet and 25 otherwise, giving 10 or 5 cells per
        // row. For example, with 1000 px left after the 35 dp margin, single cells are 200 px wide
        // and double cells 100 px wide and 200 px tall.
        int tPlatos = doble ? 50 : 25;
        // cells are sized so that a fifth of the targets fits in one row
        int cWidth = (MsscUtils.getScreenWidth(context) - MsscUtils.dpToPx(context, 35)) / (tPlatos / 5);
        drawShots(shotsLayout, result.serie1.disparos, cWidth, doble);
    }

    /**
     * Sorting through Arrays.asList reorders the passed array itself, so result.serie1.disparos
     * stays in shot-number order after the picker opens. Each cell gets a ShotToggleListener bound
     * to its own shot.
     */
    public void drawShots(FlowLayout layout, DtoPreResultado.fase.serie.dis[] disp, int cWidth, boolean doble) {
        if (layout != null && disp != null) {
            List<DtoPreResultado.fase.serie.dis> dis = Arrays.asList(disp);
            Collections.sort(dis, new PickerShotOrderComparator(this));
            final Context context = layout.getContext();
            layout.removeAllViews();

            if (dis == null) {}
            else {
                for (int i = 0; i < dis.size(); i++) {
                    final DtoPreResultado.fase.serie.dis arg = dis.get(i);
                    ShotLayoutParams layoutParams = new ShotLayoutParams(cWidth, cWidth * (doble ? 2 : 1));
                    layoutParams.position = 5;
                    if (doble) {
                        // Double cells alternate position 2 for odd-numbered shots (i = 0, 2, …)
                        // and 8 for even-numbered ones; single cells all use 5.
                        layoutParams.position = ((i + 1) % 2 == 0 ? 8 : 2);
                    }
                    // breakLine is set on every 5th single cell or every 10th double cell, for
                    // example cells 5, 10, 15, 20 and 25 of 25.
                    layoutParams.breakLine = ((i+1) % (doble ? 10 : 5) == 0);

                    ColoredBorderView c = new ColoredBorderView(context, 0, Color.DKGRAY, 6);
                    // A null or unscored shot is grey, and a scored one is green with points above
                    // 0, otherwise red. This is the same rule SignatureScoreDialog.drawShots
                    // applies.
                    if (arg != null && arg.Puntuado) {
                        if (arg.Puntos > 0) c.setBackgroundColor(context.getResources().getColor(R.color.green));
                        else c.setBackgroundColor(Color.parseColor("#FF0000"));
                    }
                    else c.setBackgroundColor(Color.GRAY);
                    c.setOnClickListener(new ShotToggleListener(this, c, arg, context));
                    layout.addView(c, layoutParams);
                }
            }
        }
    }

    /**
     * Reports back with a null value after the dialog is cancelled by back; RefreshCallback
     * ignores the value and simply redraws.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (callback != null) callback.onValue(context, null);
    }
}
