/*
 * Toggles one shot between hit and miss each time its picker cell is tapped. It writes straight
 * into the shot object that the dialog drew and recolours the cell to match.
 */
package app.selvebex.widget;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreResultado;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

class ShotToggleListener extends ClickHandler {
    final ShotPickerDialog dialog;
    private final ColoredBorderView circle;
    private final DtoPreResultado.fase.serie.dis shot;
    private final Context context;

    ShotToggleListener(ShotPickerDialog dialog, ColoredBorderView circle, DtoPreResultado.fase.serie.dis arg, Context context) {
        this.dialog = dialog;
        this.circle = circle;
        this.shot = arg;
        this.context = context;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        // Nothing in the picker resets the blue border, so edited cells stay marked until the
        // cells are redrawn.
        circle.setBorderColor(Color.BLUE);

        // switch the shot between hit and miss
        if (shot.Puntos > 0) {
            shot.Puntos = 0;
            circle.setBackgroundColor(Color.parseColor("#FF0000"));
        } else {
            // Any Puntos of 0 or below becomes 1, so an unscored shot becomes a hit on its first
            // tap and a miss on its second.
            shot.Puntos = 1;
            circle.setBackgroundColor(context.getResources().getColor(R.color.green));
        }

        // Puntuado is set on every tap so the shot counts as scored, matching the green or red
        // colour the drawing code uses for scored shots.
        shot.Puntuado = true;
        circle.invalidate();
    }
}
