/*
 * Full-screen dialog for choosing an overtime penalty count with a NumberPicker. The constructor
 * inflates the layout, seeds the picker with currentValue and wires the two buttons.
 * SaveClickListener reports the picker value to the OvertimeResultCallback given through
 * setListener, and both buttons close the dialog through dismissAndReset.
 */
package app.selvebex.widget;

import app.App;
import scoring.main.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class OvertimePenaltiesDialog extends Dialog {
    /**
     * Stays null until setListener is called; Save then skips the callback but still closes the
     * dialog.
     */
    OvertimeResultCallback listener = null;

    Button saveButton;
    Button cancelButton;
    NumberPicker picker;

    public OvertimePenaltiesDialog(Context context, int currentValue) {
        super(context, App.getValidState().themeResId);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.stages_puntos_dialog_overtime);
        this.setCancelable(true);

        picker = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_overtimepenalties);
        saveButton = (Button) findViewById(R.id.btn_grabar);
        cancelButton = (Button) findViewById(R.id.btn_cancelar);

        picker.setWrap(false, false);
        picker.setCurrent(currentValue);

        saveButton.setOnClickListener(new SaveClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener3(this));

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        // -1 equals MATCH_PARENT, so the dialog fills the screen in both directions.
        p.width = -1;
        p.height = -1;

    }

    public void setListener(OvertimeResultCallback callback) {
        listener = callback;
    }

    /**
     * Dismiss failures are ignored so that the keyboard-hiding step after it always runs.
     */
    final void dismissAndReset() {
        try {
            this.dismiss();
        } catch (Exception ignored) {
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
