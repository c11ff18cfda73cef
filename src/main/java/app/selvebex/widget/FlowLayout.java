package app.selvebex.widget;

import scoring.main.FlowLayoutResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FlowLayout sistribuye los hijos en una fila, y a continuación se inserta en la siguiente.
 */
public class FlowLayout extends ViewGroup {
    public static final String TAG = FlowLayout.class.getSimpleName();

    // The spacing between one child element and the next, in pixels.
    private int horizontalSpacing;
    private int verticalSpacing;

    public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	/**
     * Initializes a new instance of FlowLayout with the specified context.
     * @param context
     */
	public FlowLayout(Context context) {
        super(context);
    }

    /**
     * Initializes a new instance of FlowLayout with the specified context and attributes.
     * @param context
     * @param attrs
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable index 0 is the horizontal spacing and index 1 the vertical spacing; both
        // default to 0. The array is recycled even if reading it fails.
        TypedArray array = context.obtainStyledAttributes(attrs, FlowLayoutResources.FlowLayout);
        try {
        	horizontalSpacing = array.getDimensionPixelSize(0, 0);
        	verticalSpacing = array.getDimensionPixelSize(1, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * Children are placed left to right and a new row starts when the child would pass widthSize
     * or the previous child set breakLine. currentWidth already includes the spacing after the
     * previous child, and right padding is not subtracted in this check. Each row is as tall as
     * its tallest child. The computed positions are stored in the child's params, so onLayout
     * relies on this pass having run.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = 0;
        int height = getPaddingTop();

        int currentWidth = getPaddingLeft();
        int currentHeight = 0;

        boolean onNewLine = false;

        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            
            // Every child must carry ShotLayoutParams; the generate and check overrides below make
            // children added to this layout get them.
            ShotLayoutParams params = (ShotLayoutParams) child.getLayoutParams();

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Por defecto en la misma fila
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Pasa a la siguiente fila si el elemento anterior lo pide o si no cabe en la fila actual
            if (onNewLine || currentWidth + childWidth > widthSize) {
            	
                // Si no entra, inserto el elemento en la siguiente fila.
                height += currentHeight + verticalSpacing;
                
                width = width > currentWidth ? width : currentWidth;
                currentHeight = 0;
                currentWidth = getPaddingLeft();
            }

            // Compruebo si el espacio de separación entre elementos es personalizado
            int spacing = horizontalSpacing;
            // Integer.MAX_VALUE means no per-child value, so the layout-wide spacing applies. The
            // spacing goes after this child, before the next one.
            if (params.horizontalSpacing != Integer.MAX_VALUE) {
            	spacing = params.horizontalSpacing;
            }
           
            // Guardamos la posición del elemento en layout params
            params.x = currentWidth;
            
            // Posición vertical de la fila actual
            params.y = height;

            // Actualizo los valores temporales de ancho y alto
            currentWidth += childWidth + spacing;
            currentHeight = childHeight > currentHeight ? childHeight : currentHeight;
            
            // Si el elemento lo pide, el siguiente empieza en una nueva fila
            onNewLine = params.breakLine;
        }

        // The last row's width still includes the spacing after its final child.
        height += currentHeight;
        width = currentWidth > width ? currentWidth : width;

        width += getPaddingRight();
        height += getPaddingBottom();
        
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Uses only the positions stored during measure; the l, t, r and b arguments are ignored.
     */
    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            ShotLayoutParams params = (ShotLayoutParams) child.getLayoutParams();

            // Utilizo les valores almacenados en el codigo.
            int x = params.x;
            int y = params.y;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ShotLayoutParams;
    }

    public ShotLayoutParams createDefaultParams() {
        return new ShotLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public ShotLayoutParams createParams(AttributeSet attrs) {
        return new ShotLayoutParams(getContext(), attrs);
    }

    public ShotLayoutParams createParamsFrom(LayoutParams p) {
        // Only width and height are carried over from the other params.
        return new ShotLayoutParams(p.width, p.height);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return createDefaultParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createParams(attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return createParamsFrom(p);
    }

}
