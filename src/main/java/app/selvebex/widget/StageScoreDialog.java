/*
 * Runs an editor for the extra scoring fields of the current stage result, with one small listener
 * class per control. The constructor stores the context, division index and open flag. initViews
 * then loads each control from appState.stageState.result and attaches the listeners, which read
 * and write this dialog's package-private fields and call its update methods to keep control
 * visibility consistent. Continue, cancel and paste all finish through close, which notifies the
 * optional ResultListener2 and dismisses. copyStage and the paste listeners share
 * appState.stageState.copied as a one-slot copy buffer.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Edits the extra fields of appState.stageState.result: warnings, observations, reshoot,
 * deduction, shots, DQ, withdrawn, zero stage and move to open. Nothing is written back until
 * continue is pressed.
 */
public class StageScoreDialog extends Dialog {
	EditText warningsEdit;
	EditText observationsEdit;
	EditText reshootEdit;
	EditText deductionEdit;
	EditText shotsEdit;
	TextView disqualReasonView;
	ToggleButton withdrawnToggle;
	ToggleButton zeroStageToggle;
	ToggleButton disqualToggle;
	ToggleButton openToggle;
	RelativeLayout disqualReasonLayout;
	ImageButton disqualReasonClear;
	/**
	 * Optional. When it is null, closing only dismisses and hides the keyboard.
	 */
	private ResultListener2 callback = null;
	/**
	 * Fixed by the constructor. When true, a checked DQ is saved as pending authorization instead
	 * of as a direct DQ, and the toggle's on-label changes.
	 */
	boolean openDivision = false;
	/**
	 * DQ rule picked in this dialog, where 0 means none. initViews loads it,
	 * ClearReasonClickListener resets it, and on save it goes to one of the two rule fields.
	 */
	int ruleCode = 0;
	/**
	 * Assigned after super returns and before the constructor body, so initViews sees the state
	 * that is valid when the dialog is created.
	 */
	AppState appState = App.getValidState();
	Context context;
	/**
	 * Index given to competition.getDivision to decide whether move-to-open is offered.
	 */
	private int divisionIndex;
	Button continueButton;
	Button copyButton;
	Button pasteButton;
	Button cancelButton;

	public StageScoreDialog(Context context, int divisionIndex,
			boolean openDivision) {
		// The theme is read from a fresh App.getValidState() call because instance fields such as
		// appState cannot be used in the super call.
		super(context, App.getValidState().themeResId);
		// No title has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_puntuacion_extra_dialog);
		setCancelable(true);
		setTitle("");
		this.context = context;
		this.openDivision = openDivision;
		this.divisionIndex = divisionIndex;

		// Must come after context, openDivision and divisionIndex are set, because initViews
		// reaches isOpenDivision, canMoveToOpen and this.context.
		initViews();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 2 equals SOFT_INPUT_STATE_HIDDEN, and -1 for width and height equals MATCH_PARENT.
		lp.softInputMode = 2;
		lp.width = -1;
		lp.height = -1;
	}

	/**
	 * Set this before the user can press continue, cancel or paste, since closeDialog reads it at
	 * close time.
	 */
	public void setCallback(ResultListener2 paramResultListener2) {
		this.callback = paramResultListener2;
	}

	private void initViews() {
		warningsEdit = (EditText) findViewById(R.id.et_sp_Advertencias);
		observationsEdit = (EditText) findViewById(R.id.et_sp_Observaciones);
		reshootEdit = (EditText) findViewById(R.id.et_sp_reshoot);
		deductionEdit = (EditText) findViewById(R.id.et_sp_Deduccion);
		shotsEdit = (EditText) findViewById(R.id.et_sp_Disparos);
		disqualReasonView = (TextView) findViewById(R.id.tb_Descalificado_motivo_view);
		disqualReasonLayout = (RelativeLayout) findViewById(R.id.ll_Descalificado_motivo);
		disqualReasonClear = (ImageButton) findViewById(R.id.btn_Descalificado_motivo_clear);
		withdrawnToggle = (ToggleButton) findViewById(R.id.btn_tb_Retirado);
		zeroStageToggle = (ToggleButton) findViewById(R.id.btn_tb_CeroStage);
		disqualToggle = (ToggleButton) findViewById(R.id.btn_tb_Descalificado);
		openToggle = (ToggleButton) findViewById(R.id.btn_tb_PasarAOpen);
		copyButton = (Button) findViewById(R.id.btn_copy);
		pasteButton = (Button) findViewById(R.id.btn_paste);

		this.copyButton.setOnClickListener(new CopyClickListener(this));
		// Paste is offered only when a stage copy exists.
		this.pasteButton.setVisibility(View.GONE);

		if (this.appState.stageState.copied != null) {
			this.pasteButton.setVisibility(View.VISIBLE);
			this.pasteButton.setOnClickListener(new PasteClickListener(this));
		}

		// Deduction and shots of 0 or less show as empty fields instead of 0.
		this.deductionEdit
				.setText(this.appState.stageState.result.Deduccion > 0 ? String
						.valueOf(this.appState.stageState.result.Deduccion) : "");
		this.shotsEdit
				.setText(this.appState.stageState.result.Disparos > 0 ? String
						.valueOf(this.appState.stageState.result.Disparos) : "");
		// The toggle starts on for a direct DQ, or, in an open division only, for a DQ pending
		// authorization.
		boolean disqualified = (this.appState.stageState.result.Descalificado)
				|| ((isOpenDivision())
				&& (this.appState.stageState.result.Descalificado_necesita_autorizacion));

		this.ruleCode = this.appState.stageState.result.Cod_ReglaDQ;

		// The pending rule code replaces Cod_ReglaDQ only when there is no direct DQ. For example,
		// Descalificado false with pending code 7 gives ruleCode 7.
		if ((!this.appState.stageState.result.Descalificado)
				&& (this.appState.stageState.result.Cod_ReglaDQ_necesita_autorizacion > 0)) {
			this.ruleCode = this.appState.stageState.result.Cod_ReglaDQ_necesita_autorizacion;
		}

		// Chooses the toggle's on-label by division before its checked state is set below.
		updateDisqualText();

		this.disqualReasonLayout.setVisibility(disqualified ? View.VISIBLE : View.GONE);

		this.disqualToggle.setChecked(disqualified);
		this.withdrawnToggle.setChecked(this.appState.stageState.result.Retirado);
		this.zeroStageToggle.setChecked(this.appState.stageState.result.cerostage);
		this.openToggle.setChecked(this.appState.stageState.result.CambiarAOpen);

		// This visibility only considers the division. The update calls at the end hide open again
		// when DQ or withdrawn is checked.
		this.openToggle.setVisibility(canMoveToOpen() ? View.VISIBLE : View.GONE);
		this.warningsEdit.setText(this.appState.stageState.result.Advertencias_Actuales);
		this.observationsEdit.setText(this.appState.stageState.result.Observaciones_Actuales);
		this.reshootEdit.setText(this.appState.stageState.result.reshoot_motivo);

		// Each listener holds this dialog and works directly on its fields and update methods.
		this.warningsEdit.setOnLongClickListener(new WarningLongClickListener(
				this));
		this.reshootEdit.setOnLongClickListener(new ReshootLongClickListener(
				this));
		this.disqualToggle.setOnClickListener(new DisqualCheckClickListener(
				this));
		this.zeroStageToggle.setOnClickListener(new HelpClickListener(this));
		this.openToggle.setOnClickListener(new HelpClickListener2(this));
		this.withdrawnToggle.setOnClickListener(new ReturnClickListener(this));
		// Runs after the DQ layout visibility is set and can only make it visible again, never
		// hide it.
		updateReasonText();
		this.disqualReasonView.setOnClickListener(new DisqualificationClickListener(
				this));
		this.disqualReasonClear
				.setOnClickListener(new ClearReasonClickListener(this));
		this.continueButton = ((Button) findViewById(R.id.btn_continuar));
		this.continueButton.setOnClickListener(new SaveScoreClickListener(this));

		this.cancelButton = ((Button) findViewById(R.id.btn_cancelar));
		this.cancelButton.setOnClickListener(new CancelClickListener2(this));

		// When DQ and withdrawn are both checked, both updates run, and updateRetiredControls,
		// running last, ends with the DQ toggle hidden.
		if (this.disqualToggle.isChecked()) {
			updateDisqualControls();
		}

		if (this.withdrawnToggle.isChecked()) {
			updateRetiredControls();
		}
	}

	// Lets the listener classes of this dialog close it.
	static void close(StageScoreDialog dialog, boolean paramBoolean) {
		dialog.closeDialog(paramBoolean);
	}

	/**
	 * The callback is told first, with openDivision and the flag. Exceptions from dismiss are
	 * swallowed so that the keyboard step still runs.
	 */
	private void closeDialog(boolean paramBoolean) {
		if (this.callback != null) {
			this.callback.onResult(this.context, this.openDivision,
					paramBoolean);
		}

		try {
			dismiss();
		} catch (Exception localException) {
		}

		// Keeps the soft keyboard hidden once the dialog is gone.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Replaces any earlier copy with a clone of the current result. It blanks the three
	 * certificate fields and zeroes Cod_Res_Stage and Cod_Resultado, and PasteConfirmListener
	 * later restores Cod_Resultado from the target result.
	 */
	final void copyStage() {
		this.appState.stageState.copied = this.appState.stageState.result.clone();
		this.appState.stageState.copied.Certificado = "";
		this.appState.stageState.copied.CertificadoTiquet = "";
		this.appState.stageState.copied.CertificadoTiquetGUID = "";
		this.appState.stageState.copied.Cod_Res_Stage = 0;
		this.appState.stageState.copied.Cod_Resultado = 0;
		Dialogs.showToast(getContext(), getContext().getString(R.string.a_copiadosalportapapeles));
	}

	/**
	 * A checked DQ hides open, withdrawn and zero stage, and clears zero stage. Unchecking shows
	 * them again, open only when the division allows it.
	 */
	void updateDisqualControls() {
		boolean disqualified = this.disqualToggle.isChecked();

		// Open stays hidden while DQ is unchecked whenever canMoveToOpen is false, for example in
		// an already open division.
		this.openToggle.setVisibility(disqualified || !canMoveToOpen() ? View.GONE : View.VISIBLE);
		this.withdrawnToggle.setVisibility(disqualified ? View.GONE : View.VISIBLE);
		this.zeroStageToggle.setVisibility(disqualified ? View.GONE : View.VISIBLE);

		if (disqualified) {
			// Only zero stage is cleared. Withdrawn and open keep their checked state while
			// hidden, and SaveScoreClickListener still reads them.
			this.zeroStageToggle.setChecked(false);
		}

		this.disqualReasonLayout.setVisibility(disqualified ? View.VISIBLE : View.GONE);
	}

	/**
	 * Withdrawn counterpart of updateDisqualControls: a checked withdrawn hides open and DQ, and
	 * no checked state is changed.
	 */
	void updateRetiredControls() {
		this.openToggle
				.setVisibility(this.withdrawnToggle.isChecked() || !canMoveToOpen() ? View.GONE : View.VISIBLE);
		this.disqualToggle
				.setVisibility(this.withdrawnToggle.isChecked() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Looks up ruleCode in the competition and shows its code, title and text as HTML. A ruleCode
	 * of 0, or one that getRule does not find, shows the select-a-reason prompt. The layout check
	 * reads the saved result rather than the toggle and can only show the layout.
	 */
	void updateReasonText() {
		DtoPairPlus rule = this.ruleCode > 0 ? this.appState.competition
				.getRule(this.ruleCode) : null;

		if (rule == null) {
			this.disqualReasonView.setText(this.context
					.getString(R.string.l_stage_puntos_seleccione_un_motivo));
		} else {
			this.disqualReasonView.setText(Html.fromHtml(String.format(
					"<big><b>%s %s</b></big><br /> %s", rule.sCodigo,
					rule.sTitulo, rule.Texto)));
		}

		if ((this.appState.stageState.result.Descalificado)
				|| ((isOpenDivision())
				&& (this.appState.stageState.result.Descalificado_necesita_autorizacion))) {
			this.disqualReasonLayout.setVisibility(View.VISIBLE);
		}
	}

	boolean isOpenDivision() {
		return this.openDivision;
	}

	/**
	 * False when getDivision returns null for the index or the division is already open.
	 */
	private boolean canMoveToOpen() {
		DtoDivision division = this.appState.competition
				.getDivision(this.divisionIndex);
		return division != null && !division.esOpen();
	}

	void updateDisqualText() {
		this.disqualToggle
				.setTextOn(isOpenDivision() ? this.context
						.getString(R.string.l_autorizacion_dq_pendiente)
						: this.context
						.getString(R.string.l_stage_puntos_descalificado_ON));
		// ToggleButton.setTextOn does not refresh the shown text, but setChecked resyncs it, even
		// with an unchanged value.
		this.disqualToggle.setChecked(this.disqualToggle.isChecked());
	}
}
