/*
 * Dialog button listener that copies a typed shoot-off score onto a button, keeping the score as
 * the button's tag and showing it in the button's label.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import app.AppState;
import app.MsscUtils;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class ShootOffClickListener implements DialogInterface.OnClickListener {
    final ShootOffClick owner;
    private final EditText scoreInput;
    private final Button scoreButton;
    private final View rootView;
    private final AppState host;

    ShootOffClickListener(ShootOffClick owner, EditText input, Button button,
            View root, AppState host) {
        this.owner = owner;
        scoreInput = input;
        scoreButton = button;
        rootView = root;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The float goes into the tag unchanged. The label gets " (score)" to two decimals only
        // when the score is above 0, so 0 or a negative value leaves the plain btn_shootoff text.
        float fScore = MsscUtils.parseFloatSafe(scoreInput.getText().toString());
        scoreButton.setTag(fScore);
        scoreButton.setText(rootView.getContext().getString(R.string.btn_shootoff)
                + (fScore > 0 ? (" ("
                        + MsscUtils.formatFloat(fScore, 2) + ")")
                        : ""));
    }
}
