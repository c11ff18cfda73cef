package app.selvebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.util.AttributeSet;
import android.view.View;

/**
 * View de ejemplo de dibujo. Pinta una cruz.
 */
public class DrawView extends View {
    /**
     * Draws a translucent cross from corner to corner, inset by margin pixels.
     */
    Paint paint = new Paint();
    int color = Color.RED;
    float strokeWidth = 15;
    private int margin = 10; // margin in pixels from the edge of the canvas

    public DrawView(Context context) {
        super(context);

        initPaint();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    /**
     * Alpha 75 of 255 makes the lines translucent. A later setColor replaces the alpha with the
     * alpha of the new colour.
     */
    private void initPaint() {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(75);
        paint.setStrokeJoin(Join.ROUND);
        paint.setStrokeCap(Cap.ROUND);
    }

    public void setColor (int color) {
        this.color = color;
        paint.setColor(this.color);
    }

    public void setWidth(float width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Padding is ignored; only the fixed pixel margin insets the lines.
        int x = getWidth();
        int y = getHeight();

        // draw a cross over the whole view
        canvas.drawLine(margin, margin, x - margin, y - margin, paint); // top left to bottom right
        canvas.drawLine(margin, y - margin, x - margin, margin, paint); // bottom left to top right
    }
}
