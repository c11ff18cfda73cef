/*
 * Runnable that sets both the text and the color of the screen's nfcStatusText, holding the two
 * values until it runs.
 */
package shooting.scoring.main.precision;

class TextColorRunnable implements Runnable {
    final a_prec_man_Tirador tirador;

    private final String text;

    private final int color;

    TextColorRunnable(final a_prec_man_Tirador tirador, final String text, final int color) {
        this.tirador = tirador;
        this.text = text;
        this.color = color;
    }

    @Override
    public void run() {
        tirador.nfcStatusText.setText(text);
        tirador.nfcStatusText.setTextColor(color);
    }
}
