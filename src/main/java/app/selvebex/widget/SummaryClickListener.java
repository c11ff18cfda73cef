/*
 * On a tap, calls MsscUtils.startBackgroundTask, rebuilds the shooter's summary in its full HTML
 * form with shot values, and shows it in a message dialog; buildSummary also refreshes the given
 * total view.
 */
package app.selvebex.widget;

import app.Dialogs;
import app.MsscUtils;

import android.view.View;
import android.widget.TextView;

class SummaryClickListener extends ClickHandler {

	final SignatureDialog2 dialog;
	private final TextView summaryView;
	
	SummaryClickListener(SignatureDialog2 dialog, TextView summaryView)
	{
		this.dialog = dialog;
		this.summaryView = summaryView;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(dialog.getContext());
		
		Dialogs
		.showMessageDialogWithOptions(
				dialog.getContext(),
				"",
				SignatureDialog2
					.buildSummary(dialog.tirador, true, summaryView),
				true, null
		        );
	}

}
