/*
 * Lists the trajectory demo sequences for the current event as numbered buttons and sends the
 * chosen one through a ReaderTask. Previous, next and play controls move a shared currentIndex. A
 * tap on a sequence button, a step back and an auto-play tick all end in that button's
 * SequenceClickListener, which sends the sequence, sets currentIndex and calls updateButtons.
 * Auto-play posts AutoPlayRunnable on the dialog's Handler every 3000 ms. setPlaying removes any
 * pending post before posting again, and onBackPressed removes it on close.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;
import aig.mssc.b.DeviceInfo;
import scoring.main.R;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviro.interfaces.skeet.DtoDemoTrayectoria;
import com.zalviro.interfaces.skeet.DtoMenuTiro;

public class TrajectoryDemoDialog extends Dialog {

    TextView demoLabel;
    FlowLayout trajectoryFlow;
    ImageButton playButton;
    ImageButton nextButton;
    ImageButton prevButton;
    /**
     * True while auto-play runs; PlayPauseListener toggles it and updateButtons forces it to false
     * at the last sequence.
     */
    boolean playing = false;

    AppState session = App.getValidState();
    Handler handler;
    /**
     * One shared instance, so removeCallbacks cancels exactly the posts made with it.
     */
    Runnable autoPlayRunnable = new AutoPlayRunnable(this);
    /**
     * Index of the highlighted sequence button, from 0 to one less than the button count.
     */
    int currentIndex = 0;

    Context context;

    /**
     * Must be non-null for sendSequence to send anything.
     */
    DeviceInfo demo;

    public TrajectoryDemoDialog(Context context, DeviceInfo demo)
    {
        super(context, App.getValidState().themeResId);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lay_plato_controladora_demo);
        this.setCancelable(true);

        this.context = context;
        this.demo = demo;
        // Created before initViews on the constructing thread, so auto-play ticks run on that
        // thread's looper.
        handler = new Handler();
        initViews();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT; wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Removes a pending auto-play tick so it cannot click buttons after the dialog is closed
        // with back.
        if (handler != null) handler.removeCallbacks(autoPlayRunnable);
    }

    private void initViews()
    {
        demoLabel = (TextView) findViewById(R.id.lDemoTrayectoria);
        trajectoryFlow = (FlowLayout) findViewById(R.id.flow_demo_trayectoria);
        playButton = (ImageButton) findViewById(R.id.bPlay);
        nextButton = (ImageButton) findViewById(R.id.bNext);
        prevButton = (ImageButton) findViewById(R.id.bPrevius);

        trajectoryFlow.removeAllViews();

        // The mode byte comes from the event's Nemo at the Normal stage and selects the sequence
        // codes. A null or empty array adds no buttons and skips updateButtons.
        byte nModoTiro = DtoMenuTiro.get_MenuTiro(session.precisionState.prueba.Nemo, DtoMenuTiro.EtapaMenuTiro.Normal);
        byte[] arrMenuSecuencias = DtoDemoTrayectoria.getSecuencia(nModoTiro);

        if (arrMenuSecuencias != null && arrMenuSecuencias.length > 0) {
            demoLabel.setText("DEMOSTRACIÓN DE TRAYECTORIA");

           for (int i = 0; i < arrMenuSecuencias.length; i++) {
                Button button = new Button(context, null, MsscUtils.getThemeResourceId(context, R.attr.css_ButtonText));
                button.setLayoutParams(new WindowManager.LayoutParams(-2, -2));
                button.setText("Sec" + String.valueOf(i+1));
                final byte tsnd = nModoTiro;
                final byte secu = arrMenuSecuencias[i];
                final int index = i;
                // Each listener captures its mode, sequence code and position, so a click sends
                // that code and makes its position current.
                button.setOnClickListener(new SequenceClickListener(this, tsnd, secu, index));
                trajectoryFlow.addView(button);
            }
            updateButtons();
        }

        playing = false;
        playButton.setOnClickListener(new PlayPauseListener(this));
        prevButton.setOnClickListener(new PreviousStepListener(this));
        nextButton.setOnClickListener(new ConditionalClickListener(this));
    }

    /**
     * Sends nothing when the mode or sequence code is 0 or no device is set. Otherwise it shows a
     * progress dialog and passes it with both codes to ResultWebServiceTask, run through a new
     * ReaderTask.
     */
    final void sendSequence(byte modo, byte secCode)
    {
        if (modo != 0 && secCode != 0 && demo != null) {
            ProgressDialog progressBar = Dialogs.showProgressDialog(context, context.getString(R.string.app_comu_connect), context.getString(R.string.app_comu_send_data_distribuidora), false, false);
            Dialogs.setProgressTextSize(progressBar);
            ReaderTask task = new ReaderTask();
            task.execute(new ResultWebServiceTask(this, modo, secCode, progressBar));
        }
    }

    /**
     * Highlights the current button yellow and the rest blue, then sets the controls: play is
     * enabled when any button exists, previous above index 0, and next before the end. With 3
     * buttons and currentIndex 2, next is disabled and playback is stopped through
     * setPlaying(false).
     */
    final void updateButtons()
    {
        for (int i=0;i<trajectoryFlow.getChildCount();i++) {
            // Every child of the flow is cast to Button, so only sequence buttons may be added to
            // it.
            Button btnChild = (Button) trajectoryFlow.getChildAt(i);
            btnChild.setBackgroundResource(MsscUtils.getThemeResourceId(context, i == currentIndex ? R.attr.css_btn_yellow : R.attr.css_btn_blue));
        }
        playButton.setEnabled(trajectoryFlow.getChildCount() > 0);
        prevButton.setEnabled(currentIndex > 0);
        nextButton.setEnabled(isAtEnd() == false);
        // playback stops once the last sequence is reached
        if (nextButton.isEnabled() == false) setPlaying(playing = false);
    }

    /**
     * Moves one step forward unless already at the end and reports whether it moved;
     * AutoPlayRunnable stops on a false return.
     */
    final boolean advance()
    {
        boolean canAdvance = isAtEnd() == false;
        if (canAdvance) currentIndex++;
        return canAdvance;
    }

    /**
     * Moves one step back unless at index 0 and reports whether it moved; PreviousStepListener
     * only clicks when this returns true.
     */
    final boolean retreat()
    {
        boolean canRetreat = currentIndex > 0;
        if (canRetreat) currentIndex--;
        return canRetreat;
    }

    /**
     * performClick runs the button's SequenceClickListener, so this also sends the sequence and
     * refreshes the controls. The bound check covers an empty flow.
     */
    final void clickCurrent()
    {
        if (currentIndex < trajectoryFlow.getChildCount()) ((Button) trajectoryFlow.getChildAt(currentIndex)).performClick();
    }

    /**
     * Always cancels the pending tick first. Starting from the last sequence rewinds to 0, then it
     * clicks the current button at once and schedules the next step 3000 ms later; stopping only
     * switches the icon back to play.
     */
    final void setPlaying(boolean value)
    {
        handler.removeCallbacks(autoPlayRunnable);
        if (value) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            if (isAtEnd()) {
                currentIndex = 0;
            }
            clickCurrent();
            handler.postDelayed(autoPlayRunnable, 3000);
        }
        else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * True at the last button and also when there are no buttons, since 0 >= -1; with 4 buttons it
     * is true from index 3.
     */
    final boolean isAtEnd()
    {
        return (currentIndex >= trajectoryFlow.getChildCount() - 1);
    }
}
