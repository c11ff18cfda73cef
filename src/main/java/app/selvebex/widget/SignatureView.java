package app.selvebex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: the finger draws black strokes over the background colour, with the caption
 * (shooter name / division) as a grey watermark. A disabled view ignores touches.
 */
public class SignatureView extends View {
	private final int bgColor;
	private final String caption;
	private final Paint strokePaint = new Paint();
	private final Paint captionPaint = new Paint();
	private final Path path = new Path();

	// Background, caption and finished strokes; created once the size is known.
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	// A signature given before the size was known, drawn when the bitmap is created.
	private Bitmap preset;
	private boolean signed = false;

	public SignatureView(Context context, int bgColor, String caption) {
		super(context);
		this.bgColor = bgColor;
		this.caption = (caption != null) ? caption : "";
		float density = context.getResources().getDisplayMetrics().density;

		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(3 * density);

		captionPaint.setAntiAlias(true);
		captionPaint.setColor(Color.LTGRAY);
		captionPaint.setTextSize(16 * density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
			return;
		Bitmap old = bitmap;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		if (old != null && signed)
			preset = old;
		paintBackground();
	}

	private void paintBackground() {
		bitmapCanvas.drawColor(bgColor);
		if (preset != null)
			bitmapCanvas.drawBitmap(preset, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
		bitmapCanvas.drawText(caption, captionPaint.getTextSize() / 2, bitmap.getHeight() - captionPaint.getTextSize() / 2, captionPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || bitmap == null)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				// A tap leaves a dot.
				path.lineTo(x + 0.1f, y);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++)
					path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				path.lineTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				bitmapCanvas.drawPath(path, strokePaint);
				path.reset();
				signed = true;
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	/**
	 * Wipes the strokes and any preloaded signature.
	 */
	public void clear() {
		path.reset();
		preset = null;
		signed = false;
		if (bitmap != null)
			paintBackground();
		invalidate();
	}

	/**
	 * True once something was drawn or a signature was loaded with setBitmap.
	 */
	public boolean hasSignature() {
		return signed;
	}

	/**
	 * A copy of the pad (background, caption and strokes); null before the view has a size.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null)
			return null;
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * Shows a stored signature (stretched to the pad) that can be kept or redrawn; null shows an
	 * empty pad.
	 */
	public void setBitmap(Bitmap signature) {
		preset = signature;
		signed = (signature != null);
		if (bitmap != null)
			paintBackground();
		invalidate();
	}
}
