package app.selvebex.widget;

import app.App;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoTirador;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a belt as an ellipse seen from behind, with holder and holster marks on its four sides and
 * a legend underneath. Nothing is drawn until setChargers has run, because that method creates the
 * paints, the bounds and the slot lists.
 */
public class CinturonView extends View {
	
	// Definición de símbolos de pintado de portacargadores
	private static String markPlain = "P";
	/**
	 * Marks are compared by content when drawing. A plain mark draws only an X, a magnetic mark
	 * only a circle, and a hybrid mark draws both.
	 */
	private static String markHybrid = "PM";
	private static String markMagnetic = "M";
	
	// Definición símbolo de pinta de funda de la pistola
	private static String markFunda = "F";

	
	/**
	 * setChargers switches this to white under the dark theme and back to green otherwise. Because
	 * the field is static, every instance shares the value from the latest call.
	 */
	private static String colorText = "#307F28";
	private static String colorHighlightFill = "#9A98FC";
	private static String colorHighlightStroke = "#98C2FC";
	
	Paint borderPaint;
	Paint textPaint;
	Paint circlePaint;
	
	 /** Margen entre el borde de la vista y la elipse. */
    private float inset = 0;
    
    /** The rectangle enclosing the ellipse. */
    RectF ovalBounds;
    RectF highlightRect;
    
    /** Cálculo de la elipse */
    BeltGeometry geometry;
    Paint highlightPaint;
    
    /**
     * These are stored by onMeasure, and onDraw derives the drawing area from them rather than
     * from the laid-out size.
     */
    int measuredWidth;
    int measuredHeight;
    int viewWidth;
    int viewHeight;
    
    /**
     * Set in setChargers and read by onMeasure, so it only narrows the view if setChargers ran
     * before the measure pass.
     */
    boolean rotated = false;
    
    Context context;
    
	
    /**
     * Constructor for use when instantiating views programmatically.
     * @param context Interface to global information about an application environment.
     */
	public CinturonView(Context context) {
	
		super(context);
		this.context = context;	
		
		// Necesario para dibujar sobre canvas
		setWillNotDraw(false);
		
	}

	 /**
     * Constructor that is called when inflating a view from XML.
     * @param context Interface to global information about an application environment
     * @param attrs A collection of attributes.
     */
	public CinturonView(Context context, AttributeSet attrs) {
	
		super(context, attrs);	
		this.context = context;	
		
		// Necesario para dibujar sobre canvas
		setWillNotDraw(false);
		
	}

    /**
     * Constructor that is called when inflating a view from XML.
     * @param context Interface to global information about an application environment
     * @param attrs A collection of attributes.
     * @param defStyle An attribute specified in a theme or as a style resource will be used to style the view. The constructor can pass 0 to indicate that no default style should be applied.
     */
	public CinturonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;	
		
		// Necesario para dibujar sobre canvas
		setWillNotDraw(false);
	
	}
	
	/**
	 * Convierte una cantidad de dp a píxeles
	 * @param dp Cantidad a convertir
	 * @return Cantidad en píxeles
	 */
	private float dpToPx(int dp) {
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 
				dp,
				getResources().getDisplayMetrics());		
	}
	
	/**
	 * Prepara el dibujo del cinturón con sus portacargadores y la funda
	 * @param chargers Portacargadores del tirador
	 * @param holsterPosition Posición de la funda
	 */
	private DtoTirador.PortaCargador[] chargers;
	private int holsterPosition = 0;
	/**
	 * Rebuilds all drawing state and must be called before the first draw; until then onDraw
	 * returns early because ovalBounds is null. A null chargers array leaves only the holster
	 * mark. A holder whose Tipo is unknown is drawn as plain, and one whose Posicion is unknown is
	 * dropped.
	 */
	public void setChargers(DtoTirador.PortaCargador[] chargers, int holsterPosition) {
		this.chargers = chargers;
		this.holsterPosition = holsterPosition;
		
		// Nos aseguramos de tener ya el theme correcto
		if (App.getValidState().themeResId == R.style.Theme_Oscuro) {
			colorText = "#FFFFFF";
		} else {
			colorText = "#307F28";
		}
		
		ovalBounds = new RectF();
		highlightRect = new RectF();
		
		geometry = new BeltGeometry(this);
		borderPaint = new Paint();
		borderPaint.setStyle(Style.STROKE);
		
	    if (App.getValidState().themeResId == R.style.Theme_Oscuro) {
			borderPaint.setColor(Color.parseColor("#585858"));
	    } else {
	    	borderPaint.setColor(Color.parseColor("#E3E9E2"));
	    }
	    
	    borderPaint.setStrokeWidth(dpToPx(3));
	    
	    textPaint = new Paint();
	    textPaint.setStyle(Style.STROKE);
	    
	    circlePaint = new Paint();
		circlePaint.setStyle(Style.STROKE);
		
		highlightPaint = new Paint();
		
		// Cálculo de la orientación del teléfono para dibujo pantalla horizontal
	    WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = mgr.getDefaultDisplay();
	    // ROTATION_90 and ROTATION_270 are the two landscape rotations.
	    int orientation = display.getRotation();
	    
	    // Comprobamos si estamos en landscape
	    rotated = (orientation == Surface.ROTATION_90) || (orientation == Surface.ROTATION_270);
	    
	    inset = dpToPx(20);
	    
	    // Marcas de portacargadores
	    rightSlots = new ArrayList<String>();
	    leftSlots = new ArrayList<String>();
	    frontSlots = new ArrayList<String>();
	    backSlots = new ArrayList<String>();
	    
	    // Marcas de funda
	    if (holsterPosition > 0) {
		    // The holster is added before any holder, so it is always the first entry of its side
		    // list. Positions other than right and left add no mark.
		    if (DtoEnum.TE_Posicion_Funda.Derecha.getNumericType() == holsterPosition) {
		    	rightSlots.add(markFunda);
		    }
		    
		    if (DtoEnum.TE_Posicion_Funda.Izquierda.getNumericType() == holsterPosition) {
		    	leftSlots.add(markFunda);
		    }
	    }
	    
	    if (chargers != null) {
		    for (DtoTirador.PortaCargador charger : chargers) {
		    	String mark = markPlain;
		    	
		    	if(charger.Tipo == DtoEnum.TE_Tipo_Portacargador.Hibrido.getNumericType()) {
		    		mark = markHybrid;
		    	}
		    	
		    	if(charger.Tipo == DtoEnum.TE_Tipo_Portacargador.Magnetico.getNumericType()) {
		    		mark = markMagnetic;
		    	}
		    	
		    	if (DtoEnum.TE_Posicion_Portacargador.Derecha.getNumericType() == charger.Posicion) {
		    		rightSlots.add(mark);
		    	}
		    	
		    	if (DtoEnum.TE_Posicion_Portacargador.Izquierda.getNumericType() == charger.Posicion) {
		    		leftSlots.add(mark);
		    	}
		    	
		    	if (DtoEnum.TE_Posicion_Portacargador.Delante.getNumericType() == charger.Posicion) {
		    		frontSlots.add(mark);
		    	}
		    	
		    	if (DtoEnum.TE_Posicion_Portacargador.Detras.getNumericType() == charger.Posicion) {
		    		backSlots.add(mark);
		    	}
			}
	    }
	}

	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Width is the exact size given, or 100 px when unconstrained, capped at the limit under
		// AT_MOST. Height ignores heightMeasureSpec and is always 80% of width. For example,
		// EXACTLY 400 in landscape gives 300 wide and 240 high.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		
		int width;
		if (mode == MeasureSpec.EXACTLY) {
			width = size;
		} else if (mode == MeasureSpec.AT_MOST) {
			width = Math.min(100, size);
		} else {
			width = 100;
		}
		
		// Limitamos la anchura del cinturón si procede
		if (rotated) {
			width = (int) (width * 0.75);
		}
		
		// El alto será del 80% del ancho
		int height = (int) (width * 0.8f);
		measuredWidth = width;
		measuredHeight = height;
		setMeasuredDimension(width, height);
    }
	
	/**
	 * Convierte de un punto expresado respecto al origen de coordenadas de la elipse, a obtener realmente los
	 * valores de pintado en el centro de la imagen.
	 * @param x valor x
	 * @param y valor y
	 * @return Punto centrado sobre eje de coordenadas de la imagen
	 */
	 private ArcPoint toPoint(float x, float y) { 
		// Origin is the centre of viewWidth by viewHeight with y pointing up. Both are set in
		// onDraw, so this is only valid while drawing.
		return new ArcPoint(this, viewWidth/2 + x, viewHeight/2 + (y*-1));
	}
	
	
	// Marcas dibujadas en la parte derecha e izquierda del cinturón
	private List<String> rightSlots;
	private List<String> leftSlots;
	
	/**
	 * Dibuja marcas considerando la posición de las diferentes columnas
	 */
	private void drawSideSlots(Canvas canvas, float inversion, List<String> slots) {
		// Marks are stacked in rows centred on the horizontal axis. The start offset uses integer
		// division, and even counts are shifted by one, so 3 marks sit at -1, 0, 1 and 4 marks at
		// -1, 0, 1, 2.
		Rect textPosition = new Rect(); 
		textPaint.getTextBounds("X", 0, 1, textPosition);
		float offset = -1 * (slots.size() / 2);
		offset = slots.size() % 2 == 0 ? offset + 1 : offset;
		for (String mark : slots) {
			float vertical = (float) (textPosition.height()*1.1);
			float y = offset * vertical;
			int sign = offset < 0 ? 1 : -1;
			
			// Ajuste de incremento en y si es necesario
			float ajuste;
			if (Math.abs(offset) > 4) {
				ajuste = 0.75f;
			} else if(Math.abs(offset) > 3) {
				ajuste = 0.40f;
			} else {
				ajuste = 0.0f;
			}
			
			// Rows at offset 4 move 0.40 of a row back toward the axis, and rows beyond 4 move
			// 0.75; rows closer in stay where they are.
			y += ajuste * vertical * sign;
			
			// inversion mirrors the position across the vertical axis: -1 for the right list and 1
			// for the left.
			float sideAngle =  geometry.getX(y);
			
			// Cálculo de posiciones sobre la imagen (distinta depende de inversión)
			ArcPoint point = toPoint(sideAngle * inversion, y);
			
			// The holster box is one X wide and two X high, centred on the point. The extra offset
			// step makes the next mark skip a row, so it does not overlap the box.
			if (markFunda == mark) {
				
				highlightPaint.setStrokeWidth(dpToPx(5));
				final float spaceSize = textPosition.width();
				final float whiteHeight = textPosition.height() * 2;
				
				highlightRect.top = point.y - whiteHeight/2;
				highlightRect.left = point.x - spaceSize/2;
				highlightRect.right = (spaceSize) + highlightRect.left;
				highlightRect.bottom = (whiteHeight) + highlightRect.top;
				highlightPaint.setStyle(Style.FILL);
				highlightPaint.setColor(Color.parseColor(colorHighlightFill));
				canvas.drawRect(highlightRect, highlightPaint);
				
				highlightPaint.setStyle(Style.STROKE);
				highlightPaint.setColor(Color.parseColor(colorHighlightStroke));
				canvas.drawRect(highlightRect, highlightPaint);
				
				// La funda ocupa una posición adicional
				offset++;
				
			}
			
			if (markHybrid.equals(mark) || markMagnetic.equals(mark)) {
				canvas.drawCircle(point.x, point.y, (float) (textPosition.height() / 2), circlePaint);
			}
			
			if (markHybrid.equals(mark) || markPlain.equals(mark)) {
				canvas.drawText("X", point.x - (float) (textPosition.width()/2), point.y + (float) (textPosition.height()/2), textPaint);
			}
			
			offset++;
		}
	}

	// Marcas dibujadas en la parte trasera y delantera del cinturón
	private List<String> backSlots;
	private List<String> frontSlots;
	
	/**
	 * Dibuja marcas de portacargadore en parte delantera o trasera, de forma radial
	 */
	private void drawRadialSlots(Canvas canvas, float inversion, List<String> slots) {
		// Solo se dibuja una vez inicializada la vista
		if (ovalBounds == null) return;
		
		Rect textPosition = new Rect(); 
		textPaint.getTextBounds("X", 0, 1, textPosition);
		
		// Marks are spread horizontally, one X width plus 4 dp apart. There is no even-count
		// correction, so 4 marks sit at -2 to 1, one step toward negative x. inversion 1 is used
		// for the back and -1 for the front.
		float offset = -1 * (slots.size() / 2);
		for(String mark : slots) {
			float separation = (float) ((float) textPosition.width() + dpToPx(4));
			
			float x = offset * separation; 
			float houseAngle =  geometry.getY(x);
			
			// Cálculo del punto realineado
			ArcPoint point = toPoint(x, houseAngle * inversion);
			
			if (markHybrid.equals(mark) || markMagnetic.equals(mark)) {
				canvas.drawCircle(point.x - dpToPx(2), point.y, (float) (separation / 2) , circlePaint);
			}
			
			if (markHybrid.equals(mark) || markPlain.equals(mark)) {
				canvas.drawText("X", (float) (point.x-separation/2), (float) (point.y + (textPosition.height() / 2)), textPaint);
			}
			
			offset++;
		}
	}
	
	/**
	 * Works on copies of the slot paints so the grey colour and the larger size do not leak into
	 * later slot drawing. It shares highlightPaint and highlightRect with drawSideSlots, which is
	 * why both reset style and colour before each use.
	 */
	private void drawLegend(Canvas canvas) {
		
		Paint paintText = new Paint(textPaint);
		Paint paintCircle = new Paint(circlePaint);
		
		paintText.setColor(0xFF888888);
		paintCircle.setColor(0xFF888888);
		
		// Tamaño del texto de leyanda
		paintCircle.setStrokeWidth(dpToPx(3));
		paintText.setTextSize(dpToPx(22));
		paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		// Simulación puntos y ubicación
		String legend = "X Normal";
		
		// Dibujada la leyenda fuera del círculo
		Rect textBounds = new Rect();
		paintText.getTextBounds(legend, 0, legend.length(), textBounds);
		// The half width is truncated to an int before it is negated.
		float x =  -1 * (int) (textBounds.width() / 2);
		float y = (geometry.getHeight() / 2) - dpToPx(10);
		
		// Centrado respecto a la posición indicada por x
		ArcPoint point = toPoint(x, y);
		
		// Texto Normal
		paintText.getTextBounds("X", 0, 1, textBounds);
		y = point.y;
		canvas.drawText("X", point.x - (textBounds.width() / 2), y + (textBounds.height() / 2), paintText);
		canvas.drawText(DtoEnum.TE_Tipo_Portacargador.Normal.getDescription(), point.x + textBounds.width() + dpToPx(7), y + (textBounds.height() / 2), paintText);
		
		// Imán
		y += textBounds.height() + dpToPx(5);
		canvas.drawCircle(point.x, y, (float)(textBounds.width() / 2) + dpToPx(2), paintCircle);
		canvas.drawText(DtoEnum.TE_Tipo_Portacargador.Magnetico.getDescription(), point.x + textBounds.width() + dpToPx(7), y + (textBounds.height() / 2), paintText);
		
		// Híbrido
		y += textBounds.height() + dpToPx(5);
		canvas.drawCircle(point.x, y, (float)(textBounds.width() / 2) + dpToPx(2), paintCircle);
		canvas.drawText("X", point.x - (textBounds.width() / 2), y + (textBounds.height() / 2), paintText);
		canvas.drawText(DtoEnum.TE_Tipo_Portacargador.Hibrido.getDescription(), point.x + textBounds.width() + dpToPx(7), y + (textBounds.height() / 2), paintText);
		
		// Funda
		y += textBounds.height() + dpToPx(5);
		final float spaceSize = textBounds.width();
		final float whiteHeight = textBounds.height() * 2;
		
		// The legend box is one X high and starts 7 dp below the row's centre line.
		highlightRect.top = (y - whiteHeight/2) + dpToPx(7);
		highlightRect.left = point.x - spaceSize/2;
		highlightRect.right = (spaceSize/2) + point.x;
		highlightRect.bottom = (whiteHeight/2) + highlightRect.top;
		
		highlightPaint.setStrokeWidth(dpToPx(2));
		highlightPaint.setStyle(Style.FILL);
		highlightPaint.setColor(Color.parseColor(colorHighlightFill));
		canvas.drawRect(highlightRect, highlightPaint);
		
		highlightPaint.setStyle(Style.STROKE);
		highlightPaint.setColor(Color.parseColor(colorHighlightStroke));
		canvas.drawRect(highlightRect, highlightPaint);
		
		canvas.drawText(context.getString(R.string.adap_tiradores_funda), point.x + textBounds.width() + dpToPx(7), y + (textBounds.height() / 2), paintText);
		
		// Texto posición cinturón visto desde espalda
		String view = context.getString(R.string.s_gral_cinturon_posicion);
		paintText.getTextBounds(view, 0, view.length(), textBounds);
		point = toPoint(0, 0);
		canvas.drawText(view, point.x - (textBounds.width() / 2), measuredHeight, paintText);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
			
		super.onDraw(canvas);
		
		// setChargers has not run yet.
		if (ovalBounds == null) return;
		
		// Recalculado el ancho y el alto
		viewWidth = measuredWidth;
		// Keeps 15 dp at the bottom for the caption that drawLegend puts on baseline
		// measuredHeight. At density 1 a 300 by 240 measure gives viewHeight 225 and an oval of
		// 260 by 185 inside the 20 dp inset.
		viewHeight = (int) (measuredHeight - dpToPx(15));
		
		// Calculo del tamaño del círculo a dibujar y del interior por el que se va a mover la funda y los porta laterales
		ovalBounds.set(inset, inset, viewWidth - inset, viewHeight - inset);
		canvas.drawOval(ovalBounds, borderPaint);
		
		// Slot positions depend on this size, so it has to be set before any slots are drawn.
		geometry.setSize(ovalBounds.width(), ovalBounds.height());
		
		// Deja asignado color y tamaño para los puntos
		textPaint.setColor(Color.parseColor(colorText));
		// The slot methods measure "X" with this paint, so the text size must be set before they
		// run.
		textPaint.setTextSize(dpToPx(25));
		
		// Define color y tamaño para los porta laterales
		circlePaint.setColor(Color.parseColor(colorText));
		circlePaint.setStrokeWidth(dpToPx(4));
		
		// Dibuja XXX a derecha e izquierda
		if (rightSlots.size() > 0) {
			drawSideSlots(canvas, -1.0f, rightSlots);	
		}
	
		if (leftSlots.size() > 0) {
			drawSideSlots(canvas, 1.0f, leftSlots);	
		}
		
		// Dibuja porta en zonas delanteras y traseras
		if (backSlots.size() > 0) {
			drawRadialSlots(canvas, 1.0f, backSlots);	
		}

		if (frontSlots.size() > 0) {
			drawRadialSlots(canvas, -1.0f, frontSlots);	
		}
		
		drawLegend(canvas);
	}
	

}
