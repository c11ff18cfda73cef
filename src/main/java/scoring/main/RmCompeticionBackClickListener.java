/*
 * Click handler that notifies the background-task helper and then sends the competition screen to
 * the referee's report through startActa.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class RmCompeticionBackClickListener extends ClickHandler
{
    final RM_Competicion rmCompeticion;

    RmCompeticionBackClickListener(RM_Competicion rmCompeticion)
    {
        this.rmCompeticion = rmCompeticion;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());
        // ir al "acta para el árbitro"
        rmCompeticion.startActa();
    }
}
