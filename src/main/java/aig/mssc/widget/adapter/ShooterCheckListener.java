/*
 * Keeps a shooter's present flag in StagesTiradoresAdapter in step with the row's toggle. The
 * position captured at construction indexes the adapter's shooters array, so it must match the row
 * the toggle was bound to.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;

import android.widget.CompoundButton;

class ShooterCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final StagesTiradoresAdapter adapter;

	ShooterCheckListener(StagesTiradoresAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		MsscUtils.startBackgroundTask(v.getContext());

		// Un tirador ya puntuado no puede marcarse como no presentado
		if (adapter.shooters[position].Puntuado && !isChecked) {
			v.setChecked(true);
			adapter.shooters[position].Presentado = true;
		} else {

			adapter.shooters[position].Presentado = isChecked;
		}

	}

}
