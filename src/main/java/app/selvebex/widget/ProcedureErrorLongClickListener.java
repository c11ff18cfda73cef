/*
 * Long-press handler on the comment field. It loads the procedure error texts from resources,
 * wraps each in a DtoPair and shows them in a list dialog; ProcedureErrorClickListener appends the
 * chosen entry to the comment.
 */
package app.selvebex.widget;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPair;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Vector;

class ProcedureErrorLongClickListener implements View.OnLongClickListener  {
	final StageResultDialog dialog;

	ProcedureErrorLongClickListener(StageResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onLongClick(View v) {
		
		MsscUtils.startBackgroundTask(v.getContext());
		
		String [] errorTexts;
		errorTexts = v.getContext().getResources().getStringArray(R.array.s_procedures_errors);

		// With no error texts there is nothing to choose, so no dialog is opened.
		if (errorTexts==null || errorTexts.length==0) {
			return false;
		}

		Vector<DtoPair> array = new Vector();
		for(String s : errorTexts) { array.add(new DtoPair(1, s)); }

		ArrayAdapter arrayAdapter = new ArrayAdapter<DtoPair>(v.getContext(), R.layout.spinner_item, R.id.textview_spinner_item, array);

		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

		builder.setTitle("");

		builder.setAdapter(arrayAdapter, new ProcedureErrorClickListener(this, array));

		AlertDialog alert = builder.create();
		try {
			alert.show();
		}
		catch (Exception ex) { }

		// Returning false leaves the long press unconsumed.
		return false;
	}
	
}
