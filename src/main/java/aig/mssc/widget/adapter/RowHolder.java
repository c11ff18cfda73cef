/*
 * Holds the views of one inflated tanda row. TiradorAdapter.getView finds them once and keeps the
 * holder in the row's tag, so a recycled row needs no new findViewById calls.
 */
package aig.mssc.widget.adapter;

import app.selvebex.widget.DrawView;
import app.selvebex.widget.ProgressBarCustom;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

class RowHolder {
    TextView nameText;
    TextView orderText;
    TextView categoryText;
    TextView statusText;
    TextView armsText;
    TextView shootOffText;
    TextView signedText;
    ImageView signatureImage;
    DrawView overlayView;
    ToggleButton checkBox;
    Button detailsButton;
    RelativeLayout rowLayout;
    ProgressBarCustom progressBar;
}
