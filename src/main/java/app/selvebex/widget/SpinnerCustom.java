/*
 * Spinner that unwraps SpinnerItemWrapper values in getSelectedItem and changes its background
 * when disabled. It installs its own SpinnerSelectionListener each time an adapter is set.
 * Selection by position or item also zeroes selectionFlag first.
 */
package app.selvebex.widget;

import app.App;
import scoring.main.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SpinnerCustom extends Spinner {
	int selectionFlag = 0;
	Drawable originalBackground = getBackground();

	public SpinnerCustom(final Context context) { super(context); }
	public SpinnerCustom(final Context context, final AttributeSet attrs) { super(context, attrs); }

	SpinnerItemListener itemListener;
	public void setOnItemListener(SpinnerItemListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public Object getSelectedItem() { return unwrapItem(super.getSelectedItem()); }
	final Object unwrapItem(Object item) {
		// Only an exact SpinnerItemWrapper class is unwrapped; a subclass is returned unchanged.
		return (item != null) && item.getClass().equals(SpinnerItemWrapper.class)?
				((SpinnerItemWrapper) item).getValue():
					item;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// The disabled background is white under Theme_Oscuro and light grey under other themes.
		if (!enabled) setBackgroundColor(App.getValidState().themeResId == R.style.Theme_Oscuro? Color.WHITE: Color.LTGRAY);
	}

	public void setSelectionbyPosition(int position) {
		selectionFlag = 0;
		setSelection(position);
	}

	public void setSelectionbyItem(Object item) {
		final SpinnerAdapter adapter = getAdapter();
		if (adapter == null) return;
		// Compares against the raw adapter items, not unwrapped ones, and item must be non-null.
		// The first match wins; no match leaves the selection unchanged.
		for (int index = 0; index < adapter.getCount(); index++)
			if (item.equals(adapter.getItem(index))) {
				setSelectionbyPosition(index);
				break;
			}
	}

	public boolean isItemSelected(Object item) {
		final Object selected = getSelectedItem();
		// Compares the unwrapped selection, so a wrapper is matched by its value.
		return (selected != null) && selected.equals(item);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		// Runs on every setAdapter, replacing any selection listener set earlier.
		setOnItemSelectedListener(new SpinnerSelectionListener(this));
	}
}
