/*
 * Edits a single shooter penalty or warning record. The constructor takes the given record, or
 * when none is given creates one of the requested class stamped with the current date and a random
 * GUID. It then fills the rule label, deduction, observations and the two spinners from the record
 * and from the session state read once from App.getValidState(). Save copies the widgets back into
 * the record and passes it to the result listener as "ADD" for a new record or "UPD" otherwise.
 * Tapping the rule label opens a ListDialog whose choice PenaltyRuleHandler writes into target and
 * ruleText, while delete clears the rule.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class PenaltyDialog extends Dialog implements View.OnClickListener  {

	/**
	 * Set only when the constructor receives a null record; it decides whether save reports "ADD"
	 * or "UPD".
	 */
	boolean isNew = false;
    AppState session = App.getValidState();

	Button cancelButton;
    Button saveButton;
	Button deleteButton;

    TextView ruleText;
	TextView deductionText;
	TextView observationsText;
	Spinner applicationSpinner;
	Spinner seriesSpinner;
	/**
	 * The record under edit, also read and changed by PenaltyRuleHandler; it stays null when the
	 * constructor gets no record and a class other than the penalty or warning class.
	 */
	Object target;

    /**
     * defaultSerieCCD preselects the serie for penalties or the tanda for warnings when the record
     * has no positive code of its own; 0 or below means no default.
     */
    public PenaltyDialog(final Context context, Object target, Class tipo, int defaultSerieCCD)
    {
        super(context, App.getValidState().themeResId);

		setContentView(R.layout.dialog_penalizacion);

		setCancelable(true);

        this.target = target;
		// A null record means a new entry, and tipo picks which class to create.
		if(this.target==null) {
		    isNew = true;

		    if(tipo!=null && tipo==DtoPreTiradorPenalizacion.class){
				this.target = new DtoPreTiradorPenalizacion();
			    ((DtoPreTiradorPenalizacion)this.target).Fecha = new Date();
			    ((DtoPreTiradorPenalizacion)this.target).GUID = UUID.randomUUID().toString();
            }
		    else if(tipo!=null && tipo==DtoPreTiradorWarning.class) {
				this.target = new DtoPreTiradorWarning();
			    ((DtoPreTiradorWarning)this.target).Fecha = new Date();
				((DtoPreTiradorWarning)this.target).GUID = UUID.randomUUID().toString();
            }

	    }

	    cancelButton = (Button)this.findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(this);

		saveButton = (Button)this.findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(this);

		deleteButton = (Button)this.findViewById(R.id.btn_borrar);
		deleteButton.setOnClickListener(this);

		((TextView)this.findViewById(R.id.tb_rules_tipo))
				.setText( this.target instanceof DtoPreTiradorPenalizacion ?
						context.getString(R.string.l_penal_penalizacion_tipo_penalizacion) :
						context.getString(R.string.l_penal_penalizacion_tipo_warning) );

		((LinearLayout)this.findViewById(R.id.tb_rules_ll_deduccion))
				.setVisibility(this.target instanceof DtoPreTiradorPenalizacion ? TextView.VISIBLE : TextView.GONE);

	    ruleText = (TextView)this.findViewById(R.id.tb_rules);
		ruleText.setOnClickListener(this);

	    deductionText = (TextView)this.findViewById(R.id.et_sp_Deduccion);
	    observationsText = (TextView)this.findViewById(R.id.et_sp_Observaciones);
		applicationSpinner = (Spinner)this.findViewById(R.id.cb_penal_aplicacion);
		seriesSpinner = (Spinner)this.findViewById(R.id.cb_penal_aplicacion_serie);

	    if(this.target!=null && this.target instanceof DtoPreTiradorPenalizacion) {
            DtoPreTiradorPenalizacion penalidad = (DtoPreTiradorPenalizacion)this.target;
            DtoPairPlus pr = session.competition.getRule(penalidad.CCDRULE);
            if(pr!=null) ((TextView)this.findViewById(R.id.tb_rules)).setText(pr.sCodigo + " " + pr.sTitulo);
    	    // Zero shows as an empty field, and other values are truncated to an integer, so 2.5
    	    // points displays as "2".
    	    deductionText.setText(penalidad.puntos==0.0f ? "" : String.valueOf((int)penalidad.puntos));
			observationsText.setText(penalidad.COBSERVACIONES);

			DtoPreTanda tandaSelected = session.precisionState.prueba.getTandaSelected();
			if(tandaSelected!=null) {
				int iIndex = -1;
				int iSeriePenalidad = -1;

				// The serie code to preselect is the record's own if positive, else the caller's
				// default if positive, else -1, which matches no entry.
				if(penalidad.CCDCOPRU_FASE_SERIE>0) {
					iSeriePenalidad = penalidad.CCDCOPRU_FASE_SERIE;
				}
				else if(defaultSerieCCD>0) {
					iSeriePenalidad = defaultSerieCCD;
				}

				// Entries come from every non-practice serie of every phase matching the selected
				// tanda's group and type, labelled as "<fase> Nº <serie>" and each wrapping a
				// DtoPair keyed by the serie code.
				List<Object> entries = new LinkedList<Object>();
				DtoPrePruebaFase[] fases = session.precisionState.prueba.getFases(tandaSelected.CCDGrupo, tandaSelected.Tipo);
				if(fases!=null)
					for(DtoPrePruebaFase fa : fases)
						if(fa.Series!=null)
							for(DtoPrePruebaSerie sa : fa.Series)
								if(!sa.Ensayo) {
									DtoPair p = new DtoPair(sa.CCDCOPRU_FA_SERIE, sa.fase + " Nº " + sa.Serie);
									entries.add(new SpinnerItemWrapper(p.Texto,p));

									if(sa.CCDCOPRU_FA_SERIE==iSeriePenalidad)
										iIndex = entries.size()-1;
								}

				// Serie not among the listed ones: add it alone and lock the spinner
				if(iIndex<0 && iSeriePenalidad>0) {
					// The spinner is disabled even when the lookup below finds nothing, so it can
					// end up locked on the listed series only.
					seriesSpinner.setEnabled(false);
					DtoPrePruebaSerie sa = session.precisionState.prueba.getSeriebyCCD(iSeriePenalidad);
					if(sa!=null) {
						DtoPair p = new DtoPair(sa.CCDCOPRU_FA_SERIE, sa.fase + " Nº " + sa.Serie);
						entries.add(new SpinnerItemWrapper(p.Texto,p));
						iIndex = entries.size()-1;
					}
				}

				final ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context,
						android.R.layout.simple_spinner_item, entries);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				seriesSpinner.setAdapter(adapter);

				// Position 0 needs no call because the spinner shows its first entry after
				// setAdapter; an empty list leaves nothing selected, and save then keeps the
				// stored serie.
				if(iIndex>0) {
					seriesSpinner.setSelection(iIndex);
				}
			}

			// Lists every application value. In precision mode the record's CDONDEAPLICA picks the
			// entry, while plate mode always shows Prueba and is made non-clickable below.
			final ArrayAdapter<DtoEnum.TE_TipoAmonestacion_Aplicacion> applicationAdapter =
					new ArrayAdapter<DtoEnum.TE_TipoAmonestacion_Aplicacion>(context,
							android.R.layout.simple_spinner_item,
							DtoEnum.TE_TipoAmonestacion_Aplicacion.values());
			applicationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			applicationSpinner.setAdapter(applicationAdapter);

			// Stops at the first match; when nothing matches, the spinner keeps its first entry.
			for (int iIndex=0; iIndex<applicationAdapter.getCount(); iIndex++)
				if((session.precisionState.isPrecision() && applicationAdapter.getItem(iIndex).getNumericType()==penalidad.CDONDEAPLICA) ||
					(session.precisionState.isPlate() && applicationAdapter.getItem(iIndex).getNumericType()==DtoEnum.TE_TipoAmonestacion_Aplicacion.Prueba.getNumericType())) {
					applicationSpinner.setSelection(iIndex);
					break;
				}

			if(session.precisionState.isPlate())
				applicationSpinner.setClickable(false);

        }

	    // Warnings pick a tanda rather than a serie, chosen from the tandas of the shooter's
	    // selected prueba, with the record's CCDCOPRUTANDA or else the default as the code to
	    // preselect.
	    if(this.target!=null && this.target instanceof DtoPreTiradorWarning) {
		    DtoPreTiradorWarning warning = (DtoPreTiradorWarning)this.target;
		    DtoPairPlus pr = session.competition.getRule(warning.CCDRULE);
		    if(pr!=null) ((TextView)this.findViewById(R.id.tb_rules)).setText(pr.sCodigo + " " + pr.sTitulo);
			observationsText.setText(warning.COBSERVACIONES);

			DtoPreTiradorTanda[] tandas = session.precisionState.tirador.getPruebaSelected().Tandas;
			if(tandas!=null) {
				int iIndex = -1;
				int iSeriePenalidad = -1;

				if(warning.CCDCOPRUTANDA>0) {
					iSeriePenalidad = warning.CCDCOPRUTANDA;
				}
				else if(defaultSerieCCD>0) {
					iSeriePenalidad = defaultSerieCCD;
				}

				List<Object> entries = new LinkedList<Object>();

				for(DtoPreTiradorTanda trTanda : tandas) {
					// Tandas the prueba cannot resolve by code are skipped; labels read as "<tanda
					// type> Nº <number>".
					DtoPreTanda tanda = session.precisionState.prueba.getTandabyCCD(trTanda.CCDCOPRUTANDA);
					if(tanda!=null) {
						DtoPair p = new DtoPair(tanda.CCDCOPRUTANDA, DtoEnum.TE_Tanda.fromValue(tanda.Tipo).toString() + " Nº " + tanda.Numero);
						entries.add(new SpinnerItemWrapper(p.Texto,p));

						if(tanda.CCDCOPRUTANDA==iSeriePenalidad)
							iIndex = entries.size()-1;
					}
				}

				// Tanda not among the shooter's ones: add it alone and lock the spinner
				if(iIndex<0 && iSeriePenalidad>0) {
					seriesSpinner.setEnabled(false);
					DtoPreTanda tanda = session.precisionState.prueba.getTandabyCCD(iSeriePenalidad);
					if(tanda!=null) {
						DtoPair p = new DtoPair(tanda.CCDCOPRUTANDA, DtoEnum.TE_Tanda.fromValue(tanda.Tipo).toString() + " Nº " + tanda.Numero);
						entries.add(new SpinnerItemWrapper(p.Texto,p));
						iIndex = entries.size()-1;
					}
				}

				final ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context,
						android.R.layout.simple_spinner_item, entries);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				seriesSpinner.setAdapter(adapter);

				// As with series, position 0 is already shown after setAdapter.
				if(iIndex>0) {
					seriesSpinner.setSelection(iIndex);
				}
			}

	    }

		// Ajustar las dimensiones del layout del dialog
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

    /**
     * Only one listener is kept; without one, save still writes into the record and dismisses.
     */
    private ResultListener listener = null;
    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

	/**
	 * Each branch compares the clicked view by identity, so only the branch for that view acts.
	 */
	@Override
	public void onClick(final View v) {
		if(v == cancelButton) {
			dismiss();
		}
		if(v == saveButton)  {
			// Penalties take their serie from the spinner but their tanda from the session's
			// selected tanda. Save reads the selected spinner items; with no serie entry the
			// stored serie is kept.
			if(this.target!=null && this.target instanceof DtoPreTiradorPenalizacion) {
				((DtoPreTiradorPenalizacion)this.target).COBSERVACIONES = observationsText.getText().toString();
				((DtoPreTiradorPenalizacion)this.target).puntos = MsscUtils.parseFloatSafe( deductionText.getText().toString() );
				((DtoPreTiradorPenalizacion)this.target).CDONDEAPLICA =
						((DtoEnum.TE_TipoAmonestacion_Aplicacion)applicationSpinner.getSelectedItem()).getNumericType();
				if(seriesSpinner.getSelectedItem()!=null)
					((DtoPreTiradorPenalizacion)this.target).CCDCOPRU_FASE_SERIE =
						((DtoPair)((SpinnerItemWrapper)seriesSpinner.getSelectedItem()).getValue()).Codigo;
				((DtoPreTiradorPenalizacion)this.target).CCDCOPRUTANDA =
					session.precisionState.tandaId;
			}

			// Warnings take their tanda from the spinner. The observations and tanda are written
			// into the record before the check below, so a rejected save still leaves them
			// changed.
			if(this.target!=null && this.target instanceof DtoPreTiradorWarning) {
				((DtoPreTiradorWarning)this.target).COBSERVACIONES = observationsText.getText().toString();
				((DtoPreTiradorWarning)this.target).CCDCOPRUTANDA =
						((DtoPair)((SpinnerItemWrapper)seriesSpinner.getSelectedItem()).getValue()).Codigo;

				// A warning needs either observations or a rule. With neither, a message is shown
				// and the return skips the listener and dismiss, so the dialog stays open.
				if(((DtoPreTiradorWarning)this.target).COBSERVACIONES.length()==0 &&
						((DtoPreTiradorWarning)this.target).CCDRULE==0) {
					Dialogs.showMessageDialog(v.getContext(),
							"", v.getContext().getString(R.string.a_prec_penalizacion_save), null);

					return;
				}
			}

			// The listener receives the target object itself, so for an update the caller's record
			// already holds the edits.
			if(this.listener!=null) {
                if(this.target!=null)
                    this.listener.onResult(this.getContext(), this.target,
							isNew ? "ADD" : "UPD");
			}

			dismiss();
		}
		// The rule list is limited to the session's prueba and to penalty or warning rules,
		// depending on the target type. The current rule code goes in a DtoPairPlus with empty
		// texts to mark the preselected entry.
		if(v == ruleText) {
			MsscUtils.startBackgroundTask(v.getContext());
			ListDialog rulesListDialog = null;

			if (this.target != null && this.target instanceof DtoPreTiradorPenalizacion) {
				rulesListDialog = new ListDialog(v.getContext(),
						v.getContext().getString(R.string.l_penal_penalizacion_tipo_penalizacion),
						session.competition.getRules(session.precisionState.prueba.CCDPRUEBA,
								DtoEnum.TE_TipoAmonestacion.Penalizacion),
						new DtoPairPlus(((DtoPreTiradorPenalizacion) this.target).CCDRULE, "", ""));
			} else {
				rulesListDialog = new ListDialog(v.getContext(),
						v.getContext().getString(R.string.l_penal_penalizacion_tipo_warning),
						session.competition.getRules(session.precisionState.prueba.CCDPRUEBA,
								DtoEnum.TE_TipoAmonestacion.Warning),
						new DtoPairPlus(((DtoPreTiradorWarning) this.target).CCDRULE, "", ""));
			}

			rulesListDialog.setSelectListener(new PenaltyRuleHandler(this));
			// Any exception from show is swallowed, which leaves this dialog open with no rule
			// list.
			try {
				rulesListDialog.show();
			} catch (Exception e) {
			}
		}

		// Clearing writes 0 and an empty text into the record at once, not on save, and the dialog
		// stays open.
		if(v == deleteButton) {
			MsscUtils.startBackgroundTask(v.getContext());
			if (this.target != null && this.target instanceof DtoPreTiradorPenalizacion) {
				((DtoPreTiradorPenalizacion) this.target).CCDRULE = 0;
				((DtoPreTiradorPenalizacion) this.target).RULE = "";
			} else if (this.target != null && this.target instanceof DtoPreTiradorWarning) {
				((DtoPreTiradorWarning) this.target).CCDRULE = 0;
				((DtoPreTiradorWarning) this.target).RULE = "";
			}
			ruleText.setText("");
		}
	}
}
