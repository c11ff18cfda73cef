/*
 * Confirmation callback that uploads the already-filled stage through uploadStage, whatever index
 * the dialog reports in which.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class BriefingSaveConfirm implements IndexSelectCallback
{
	final BriefingSaveClick owner;

	BriefingSaveConfirm(BriefingSaveClick owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onIndexSelected(Context context, int which)
	{
		owner.briefingUpd.uploadStage(owner.briefingUpd.stage);
	}
}
