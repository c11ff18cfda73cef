/*
 * Undoes the latest entry in a PrecisionKeysDialog. It removes a pending keystroke first. With
 * none pending, it removes the last display line and marks that line's shot unscored. With nothing
 * left at all, it marks the current shot unscored and closes the dialog. Tap is disabled on every
 * click.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener
{
    final PrecisionKeysDialog dialog;

    BackspaceClickListener(PrecisionKeysDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        MsscUtils.startBackgroundTask(v.getContext());
        dialog.setTapEnabled(false);

        if (dialog.pendingKeys.size() > 0)
        {
            dialog.pendingKeys.remove(dialog.pendingKeys.size() - 1);
            dialog.updateTempLabel();
        } else if (dialog.displayLines.size() > 0)
        {
            dialog.displayLines.remove(dialog.displayLines.size() - 1);
            // shotIndex points one past the last recorded shot, so the shot at offset + index - 1
            // is the one being undone. For example, offset 10 and index 3 clears shot 12.
            dialog.shots[dialog.shotOffset + dialog.shotIndex - 1].Puntuado = false;
            dialog.shotIndex--;
            // Keeps the index from going below zero after the decrement.
            if (dialog.shotIndex < 0){
                dialog.shotIndex = 0;
            }
            dialog.refreshDisplay();

            dialog.appendKey("");
        } else
        {
            dialog.shots[dialog.shotOffset + dialog.shotIndex].Puntuado = false;
            try
            {
                dialog.dismiss();
            } catch (Exception e)
            {

            }
        }
    }
}
