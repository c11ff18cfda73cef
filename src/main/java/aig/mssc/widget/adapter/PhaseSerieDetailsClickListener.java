/*
 * Handles a series row's details button. It calls MsscUtils.startBackgroundTask, then shows an
 * info dialog with a title from a string resource and the series' toDetailsString text.
 */
package aig.mssc.widget.adapter;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import app.MsscUtils;
import app.Dialogs;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class PhaseSerieDetailsClickListener extends ClickHandler
{
    final PhaseAdapter adapter;
    /**
     * The series is fixed when the row is bound, so the dialog shows that row's series even after
     * its view is recycled.
     */
    private final DtoPrePruebaSerie serie;

    PhaseSerieDetailsClickListener(PhaseAdapter adapter, DtoPrePruebaSerie item)
    {
        this.adapter = adapter;
        this.serie = item;
    }

    @Override
    public void handleClick(View view)
    {
        MsscUtils.startBackgroundTask(view.getContext());
        Dialogs.showInfoDialog(view.getContext(),
                view.getContext().getString(R.string.l_pre_prueba_nombreserie),
                serie.toDetailsString());
    }

}
