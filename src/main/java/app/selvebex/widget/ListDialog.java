/*
 * Full-screen searchable dialog that lists DtoPairPlus entries through a RuleListAdapter. A tap on
 * an entry goes first to the optional RuleSelectListener and then to the optional
 * RulePickerListener, which also receives this dialog. After that the dialog closes unless closing
 * was turned off. The search field feeds a SearchTextWatcher bound to this dialog, and the cancel
 * button only dismisses it.
 */
package app.selvebex.widget;

import app.App;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.widget.adapter.RuleListAdapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

public class ListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	Button cancelButton;
	final ListView list;
	/**
	 * A false value suppresses only the next close on select, because onItemClick sets it back to
	 * true. setDismissOnSelect(false) must be called again before each tap that should keep the
	 * dialog open.
	 */
	private boolean closeOnSelect = true;

	private RuleSelectListener selectListener = null;
	private RulePickerListener itemSelectListener = null;
	public void setSelectListener(final RuleSelectListener selectListener) { this.selectListener = selectListener; }
	public void setItemListener(final RulePickerListener itemListener) { itemSelectListener = itemListener; }
	public void setDismissOnSelect(final boolean close) { closeOnSelect = close; }

	public ListDialog(Context context, String title, final DtoPairPlus[] dataPoints, final DtoPairPlus description) {
		// The theme comes from global state, so App.getValidState() must not return null here.
		super(context, App.getValidState().themeResId);
		setContentView(R.layout.dialog_custom_list);
		// Looked up right after setContentView so the view exists; init depends on it.
		list = (ListView) findViewById(R.id.listdialog);
		init(context, title, dataPoints, description);
	}

	private void init(Context context, String title, final DtoPairPlus[] dataPoints, final DtoPairPlus description) {
		setTitle(title);
		setCancelable(true);
		final RuleListAdapter adapter = new RuleListAdapter(dataPoints, context, description);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(this);

		((EditText) findViewById(R.id.et_search)).addTextChangedListener(new SearchTextWatcher(this));

		// Width and height are set to fill the parent so the list uses the whole window.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
		DtoPairPlus item = (DtoPairPlus) listView.getItemAtPosition(position);
		if (selectListener != null) selectListener.onRuleSelected(getContext(), item);
		if (itemSelectListener != null) itemSelectListener.onRulePicked(getContext(), this, item);
		// Exceptions from dismiss are swallowed. When closing was suppressed, the flag is re-armed
		// here for the next tap.
		if (closeOnSelect) try { this.dismiss(); } catch (Exception e) {}
		else closeOnSelect = true;
	}
}
