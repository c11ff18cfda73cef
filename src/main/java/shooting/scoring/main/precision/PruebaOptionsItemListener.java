/*
 * Maps a position from the options dialog to one of six owner actions, after calling
 * MsscUtils.startBackgroundTask with the owner activity.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.content.DialogInterface;

class PruebaOptionsItemListener implements DialogInterface.OnClickListener 
{
	final PruebaOptionsDialogClick owner;
	
	PruebaOptionsItemListener(PruebaOptionsDialogClick owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int position) {
		MsscUtils.startBackgroundTask(owner.owner);
		// A position outside 0 to 5 runs none of the cases and does nothing beyond the start call.
		switch(position)
		{
			case 0:
				owner.owner.openFollowUp();
				break;
			case 1:
				owner.owner.openShooterManagement();
				break;
			case 2:
				owner.owner.openShooterInsert();
				break;
			case 3:
				owner.owner.closeTanda();
				break;
			case 4:
				owner.owner.openTestClosing();
				break;
			case 5:
				owner.owner.openWinners();
				break;
		}
	}
	
}
