/*
 * Turns a dialog list choice into a request to view a PDF: the chosen index picks a name, which
 * becomes a file in a folder under external storage.
 */
package app.selvebex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Opens the picked document of the MSSC DOC folder in the installed PDF viewer.
 */
class DocumentPickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String[] names;

	DocumentPickListener(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes names directly, so the dialog's items must be in the same order as names;
		// ".pdf" is appended to the name.
		File file = new File(Environment.getExternalStorageDirectory() + "/MSSC DOC", names[which] + ".pdf");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		context.startActivity(intent);
	}
}
