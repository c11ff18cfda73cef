/*
 * Builds an HTML status text about offline competition data on a background thread and shows it in
 * the owner's offline data view on the UI thread. The first task argument is a count of incomplete
 * past connections; it is kept in a field so the post-execute step can pass it to the owner after
 * the text is set.
 */
package scoring.main;

import app.App;
import app.MsscUtils;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.util.Date;

class CompetitionInfoLoaderTask extends AsyncTask<Integer, Void, Spanned> {
    private int incompleteCount = 0;
    final Competiciones owner;

    CompetitionInfoLoaderTask(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    protected Spanned doInBackground(Integer... data) {
        return buildInfoText(data);
    }

    @Override
    protected void onPostExecute(Spanned obData) {
        showInfo(obData);
    }

    @SuppressWarnings("deprecation")
    protected Spanned buildInfoText(Integer... integers) {
        // A null or empty argument list counts as zero; for example execute(2) stores 2, which
        // adds the incomplete-connection line.
        incompleteCount = integers != null && integers.length > 0 ? integers[0] : 0;

        // With no repository there is no last update date, so the not-complete text is shown.
        Date infoLastDate = App.getRepository() != null ? App.getRepository().getDownloadDate(App.getValidState().competition.CCDCompeticion) : null;

        // Text order: the update date line or the not-complete line, then the optional
        // incomplete-connection line, then the service summary HTML.
        return Html.fromHtml(((infoLastDate != null) ? (owner.getString(R.string.a_competiciones_datos_act).toUpperCase(App.getValidState().language) + " " +
                MsscUtils.formatDate(infoLastDate, "dd/MM/yyyy HH:mm") + "<BR>")
                : (owner.getString(R.string.a_competiciones_datos_act_nocompletos) + " <BR>")) +
                ((incompleteCount > 0) ? (owner.getString(R.string.a_competiciones_ultima_conexion_incompleta) + "<br>") : "") + App.getWebService().servicio.buildSummaryHtml() );
    }

    protected void showInfo(Spanned text) {
        owner.offlineDataText.setText(text, TextView.BufferType.SPANNABLE);

        owner.onOfflineDataChecked(incompleteCount);
    }

}
