/*
 * Click handler that toggles the interruption flag on the scoring screen, keeps the record's
 * HayInterrupcion in step with it and, when switching on, asks for a resolution type.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class InterruptionToggleClick extends ClickHandler {
    final a_precPuntuacion owner;

    InterruptionToggleClick(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.hasChanges = true;
        owner.hayInterrupcion = !owner.hayInterrupcion;

        // The interruption tabs are shown or hidden to match the new flag, starting from tab 0.
        owner.showInterruptionTabs(v.getContext(), owner.hayInterrupcion, 0);
        owner.grabar.HayInterrupcion = owner.hayInterrupcion;

        if (!owner.grabar.HayInterrupcion) {
            return;
        }

        // Only an unset type (0 or less) opens the dialog; DefaultResolutionCallback supplies
        // Menores if it closes without a choice.
        if (owner.grabar.TipoResolInter <= 0) {
            owner.showInterruptionDialog(new DefaultResolutionCallback(this));
        }
    }
}
