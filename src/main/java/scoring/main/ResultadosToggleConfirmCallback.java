/*
 * Confirm callback of the results-loading prompt. It closes the competition through the screen,
 * passing the close dialog and the toggle's checked state as read at confirmation time.
 */
package scoring.main;

import android.app.Dialog;
import android.content.Context;
import android.widget.ToggleButton;

import app.IndexSelectCallback;

class ResultadosToggleConfirmCallback implements IndexSelectCallback
{
    final ResultadosToggleClickListener parent;
    private final Dialog dialog;
    private final ToggleButton button;

    ResultadosToggleConfirmCallback(ResultadosToggleClickListener parent, Dialog dialog, ToggleButton button)
    {
        this.parent = parent;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        parent.parent.rmCompeticion.closeCompetition(dialog, button.isChecked());
    }
}
