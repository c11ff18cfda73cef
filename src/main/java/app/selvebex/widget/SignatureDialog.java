package app.selvebex.widget;

import app.App;
import app.MsscUtils;
import app.SignatureState;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreFirma;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

/**
 * Name and signature of one signatory of the acta / prueba close. Save writes the name, the
 * signature (Base64 PNG) and a new GUID into the entry and reports it as "ADD" when new or "UPD"
 * when edited. Built in code.
 */
public class SignatureDialog extends Dialog implements View.OnClickListener {

	final DtoPreFirma firma;
	final boolean isNew;
	final EditText nameEdit;
	final SignatureView signatureView;
	final Button clearButton;
	final Button cancelButton;
	final Button saveButton;
	private ResultListener listener = null;

	public SignatureDialog(Context context, DtoPreFirma firma, boolean isNew) {
		super(context, App.getValidState().themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);

		// Callers pass null for a new entry when there is no referee to pick from.
		this.firma = (firma != null) ? firma : new DtoPreFirma();
		this.isNew = isNew;

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		nameEdit = new EditText(context);
		nameEdit.setText(this.firma.Nombre != null ? this.firma.Nombre : "");
		content.addView(nameEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		clearButton = addButton(buttons, context.getString(R.string.btn_limpiar_firma));
		cancelButton = addButton(buttons, context.getString(R.string.btn_Cancelar));
		saveButton = addButton(buttons, context.getString(R.string.btn_grabar));
		content.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The pad takes the rest of the dialog; a stored signature is shown for review or redraw.
		signatureView = new SignatureView(context, Color.parseColor("#FFFFFF"), "");
		if (!MsscUtils.isBlank(this.firma.Firma))
			signatureView.setBitmap(SignatureState.decodeBitmap(this.firma.Firma));
		content.addView(signatureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(content);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	private Button addButton(LinearLayout row, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setChangeListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());

		if (v == clearButton)
			signatureView.clear();

		if (v == cancelButton)
			dismiss();

		if (v == saveButton) {
			firma.Nombre = nameEdit.getText().toString();
			firma.Firma = SignatureState.encodeBitmap(signatureView.getBitmap());
			firma.GUID = UUID.randomUUID().toString();

			if (listener != null)
				listener.onResult(getContext(), firma, isNew ? "ADD" : "UPD");

			dismiss();
		}
	}
}
