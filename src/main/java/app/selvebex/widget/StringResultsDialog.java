/*
 * Full-screen dialog that lists one editable time per series of the current stage. The constructor
 * builds exactly Nseries rows from the given results. Tapping a row opens a time entry that writes
 * back into the adapter's array and may set modified. Save hands the array to the
 * StringResultsCallback, and cancel asks for confirmation only when something changed. The back
 * key does nothing, so the dialog closes only through its buttons.
 */
package app.selvebex.widget;

import app.App;
import app.Dialogs;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class StringResultsDialog extends Dialog {
    StringResultAdapter adapter;
    StringResultsCallback listener = null;
    Button saveButton;
    Button cancelButton;
    ListView listView;
    /**
     * Set by ResultTimeSetListener when a time changes; confirmClose reads it to decide whether to
     * ask before closing.
     */
    boolean modified = false;

    public StringResultsDialog(Context context, DtoStageResultadoString[] results) {
        super(context, App.getValidState().themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.stages_puntos_dialog_strings);
        this.setCancelable(true);

        saveButton = (Button) findViewById(R.id.btn_grabar);
        cancelButton = (Button) findViewById(R.id.btn_cancelar);
        listView = (ListView) findViewById(android.R.id.list);

        listView.setOnItemClickListener(new ResultItemClickListener(this));
        // The row count comes from the stage's Nseries, not from results.length.
        setAdapterData(buildRows(results, App.getValidState().stageState.stage.Nseries));

        saveButton.setOnClickListener(new StringsSaveClickListener(this));
        cancelButton.setOnClickListener(new StringsCancelClickListener(this));

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // -1 equals MATCH_PARENT for both width and height.
        p.width = -1;
        p.height = -1;
    }

    public void setListener(StringResultsCallback callback) {
        listener = callback;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private DtoStageResultadoString[] buildRows(DtoStageResultadoString[] results, int numRows) {
        List<DtoStageResultadoString> newList = new ArrayList<>();
        for (int i = 0; i < numRows; i++) {
            // Row i is built from results[i] when that exists and from null otherwise, and results
            // beyond numRows are dropped. Example: 2 results with Nseries 3 give rows from
            // results[0], results[1] and null.
            DtoStageResultadoString r = new DtoStageResultadoString((results != null && results.length > i) ? results[i] : null);
            // Serie is always renumbered 1 to numRows, whatever the source object held.
            r.Serie = i + 1;
            newList.add(r);
        }
        return newList.toArray(new DtoStageResultadoString[0]);
    }

    private void setAdapterData(DtoStageResultadoString... data) {
        adapter = new StringResultAdapter(this.getContext(), data);
        listView.setAdapter(adapter);
    }

    /**
     * The keyboard is hidden even if dismiss throws, because that failure is caught first.
     */
    final void dismissDialog() {
        try {
            this.dismiss();
        } catch (Exception ignored) {
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Called by the cancel button. With unsaved edits it shows a confirmation whose abandon choice
     * reaches ExitConfirmListener; otherwise it closes at once.
     */
    final void confirmClose() {
        Context context = getContext();
        if (modified) {
            Dialogs.showConfirmDialog(context, "STRINGS", context.getString(R.string.a_stage_puntuacion_strings_desea),
                    false, context.getString(R.string.btn_abandonar), context.getString(R.string.btn_Cancelar),
                    new ExitConfirmListener(this), null);
        } else {
            dismissDialog();
        }
    }

    /**
     * The empty override swallows the back key, so leaving requires the save or cancel button.
     */
    @Override
    public void onBackPressed() {
    }
}
