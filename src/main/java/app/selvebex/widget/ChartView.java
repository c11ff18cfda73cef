package app.selvebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: a title, the series, the visible x range (viewport) and the y bounds. A
 * scrollable chart moves its viewport with a horizontal drag, a scalable one resizes it with a
 * pinch. Subclasses draw the series inside the plot area.
 */
public abstract class ChartView extends View {
	final String title;
	final List<ChartSeries> series = new ArrayList<ChartSeries>();
	final Paint titlePaint = new Paint();

	double viewportStart = 0;
	double viewportSize = 0;
	double maxY = 0;
	double minY = 0;
	boolean scrollable;
	boolean scalable;

	private float lastTouchX;
	private final ScaleGestureDetector scaleDetector;

	public ChartView(Context context, String title) {
		super(context);
		this.title = title;
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.GRAY);
		titlePaint.setTextSize(20f);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				viewportSize = viewportSize / detector.getScaleFactor();
				invalidate();
				return true;
			}
		});
	}

	public void addSeries(ChartSeries s) {
		series.add(s);
		invalidate();
	}

	/**
	 * Shows x from start to start + size.
	 */
	public void setViewport(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	public void setYBounds(double max, double min) {
		maxY = max;
		minY = min;
		invalidate();
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable && !scalable)
			return super.onTouchEvent(event);
		if (scalable)
			scaleDetector.onTouchEvent(event);
		if (scrollable && event.getPointerCount() == 1) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchX = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
				// Dragging right shows earlier values.
				viewportStart -= (event.getX() - lastTouchX) * viewportSize / getWidth();
				lastTouchX = event.getX();
				invalidate();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float top = titlePaint.getTextSize() + 4;
		canvas.drawText(title, 4, titlePaint.getTextSize(), titlePaint);
		drawSeries(canvas, 0, top, getWidth(), getHeight() - top);
	}

	/**
	 * Draws every series inside the area (left, top, width, height).
	 */
	protected abstract void drawSeries(Canvas canvas, float left, float top, float width, float height);
}
