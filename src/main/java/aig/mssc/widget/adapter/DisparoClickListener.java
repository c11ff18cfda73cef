package aig.mssc.widget.adapter;

import app.MsscUtils;
import app.selvebex.widget.PrecisionKeysDialog;

import android.view.View;

/**
 * Opens the score keypad on the series' shots, starting at the tapped shot. The adapter is told
 * when the keypad closes.
 */
class DisparoClickListener implements View.OnClickListener
{
    final DisparoAdapter adapter;
    private final int position;

    DisparoClickListener(DisparoAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        MsscUtils.startBackgroundTask(v.getContext());
        PrecisionKeysDialog dialog = new PrecisionKeysDialog(v.getContext(), adapter.disparos, adapter.fase);
        dialog.startShot(position);
        dialog.setOnDismissListener(adapter);
        try
        {
            dialog.show();
        } catch (Exception e)
        {
        }
    }
}
