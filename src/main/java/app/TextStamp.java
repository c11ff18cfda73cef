package app;

/**
 * One line of the watermark that MsscUtils.drawWatermark repeats over a bitmap.
 */
public class TextStamp {
    public String text;
    public int textSize;
    public int color;

    public TextStamp(String text, int textSize, int color) {
        this.text = text;
        this.textSize = textSize;
        this.color = color;
    }
}
