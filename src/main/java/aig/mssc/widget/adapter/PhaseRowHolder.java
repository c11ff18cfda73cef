/*
 * Keeps the views of a phase-list row: the phase header with its text, and the series header with
 * its title, status label, time, extra text, progress bar and details button.
 */
package aig.mssc.widget.adapter;

import app.selvebex.widget.ProgressBarCustom;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class PhaseRowHolder
{
    LinearLayout phaseHead;
    LinearLayout serieHead;

    TextView phaseText;

    TextView serieTitle;
    TextView serieDetail;
    TextView serieStatus;
    TextView extraText;
    ProgressBarCustom progressBar;
    Button detailsButton;
}
