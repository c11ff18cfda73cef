/*
 * Dialog where a shooter signs for the selected tanda: the constructor shows the name and a score
 * summary from buildSummary, hosts a SignatureView and wires the buttons. Saving encodes the drawn
 * bitmap to Base64, stores it in the tanda and in a DtoPreTandaCierreFirma sent to the repository,
 * then tells the optional SignatureSavedListener before dismissing. buildSummary is static and
 * also used by SummaryClickListener. It recomputes series, phase and overall totals from the shot
 * results and the shooter's penalties, and can write the overall total into a given TextView.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignatureDialog2 extends Dialog implements View.OnClickListener {
	DtoPreTirador tirador;
	DtoPreTiradorTanda tanda;
	SignatureView signatureView;
	Button saveButton;
	Button cancelButton;
	Button clearButton;
	Button showButton;
	
	/**
	 * True when the tanda had no Firma as the dialog opened; onSaved then receives "ADD",
	 * otherwise "UPD".
	 */
	boolean hasSignature = false;
	
	private SignatureSavedListener listener = null;

	AppState appState = App.getValidState();
	
	public SignatureDialog2(Context context, DtoPreTirador tirador) {
		super(context, App.getValidState().themeResId);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_firma_pre);
		setCancelable(true);
		this.tanda = tirador.getTandaSelected();
		this.tirador = tirador;

		TextView tv = (TextView) this.findViewById(R.id.tv_resumen_tirador);
		tv.setText(Html.fromHtml(this.tirador.Apellidos + ", " + this.tirador.Nombre + "<BR>"
				+ appState.precisionState.prueba.getTandaSelected().toSimplyString()));
		
		
		// The signature pad is created in code and added to the layout's signature container.
		signatureView = new SignatureView(getContext(), Color.parseColor("#FFFFFF"), "");
		LinearLayout mContent = (LinearLayout) findViewById(R.id.linearLayoutfirma);
		mContent.addView(signatureView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		hasSignature = MsscUtils.isBlank(tanda.Firma);

		cancelButton = (Button)this.findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(this);
		saveButton = (Button)this.findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(this);
		clearButton = (Button)this.findViewById(R.id.btn_borrar);
		clearButton.setOnClickListener(this);
		showButton = (Button)this.findViewById(R.id.btn_ver_firma);
		// The view-signature button opens another dialog through PlatoQuickClickListener instead
		// of going through this dialog's onClick.
		showButton.setOnClickListener(new PlatoQuickClickListener(this));
		
		TextView ResumenPuntuacionTotal = (TextView) this.findViewById(R.id.tv_resumen_puntuacion_total);
		
		TextView tvResumen = (TextView) this.findViewById(R.id.tv_resumen_puntuacion);
		// Shows the short form (html false, no per-shot values); tapping it opens the full form
		// through SummaryClickListener, and both calls refresh the total view.
		tvResumen.setText(Html.fromHtml(buildSummary(this.tirador, false, ResumenPuntuacionTotal)));
		
		tvResumen.setOnClickListener(new SummaryClickListener(this, ResumenPuntuacionTotal));
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
	}
	

	public void setListener(SignatureSavedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns an HTML fragment with, for each phase, a header with the phase total followed by one
	 * line per series. html true adds each scored shot value, a <BR> after each series and the
	 * overall total at the end; html false omits these and puts a <BR> before a series' first
	 * penalty. Returns empty text when tirador, its selected tanda or prueba, or the state's
	 * selected tanda is null.
	 */
	public static String buildSummary(DtoPreTirador tirador, boolean html, TextView ResumenPuntuacionTotal) {
		String result = "";

		AppState appState = App.getValidState();

		if (tirador == null)
		{
			return "";
		}
		
		DtoPreTiradorTanda tanda = tirador.getTandaSelected();
		DtoPreTiradorPru prueba = tirador.getPruebaSelected();
		
		if (tanda == null) {
			return result;
		}
		
		if (prueba == null) {
		  return result;
		}
		{
			// Prueba penalties accumulate across all phases, while phase penalties are reset after
			// each phase.
			float totalPenalizaciones = 0;
			float fasePenalizaciones = 0;
			float totalFases = 0;

		     int decimalDigits = 0;

		    StringBuilder sbTemp = new StringBuilder();
		   
			if (tanda != null) {
				if (tanda.resultados != null) {
					if (tanda.resultados.fases != null) {
						
						// Phases come from the tanda selected in the app state; only the results
						// and penalties are read from the tirador.
						DtoPreTanda ts = appState.precisionState.prueba.getTandaSelected();
						if (ts == null)
						{
							return "";
						}
						
						final DtoPrePruebaFase[] fases = 
							appState.precisionState.prueba.getFases(ts.CCDGrupo, ts.Tipo); 

						if (fases != null) {
							
							for (DtoPrePruebaFase fase:fases) {
						     	
						     	float totalFase = 0;
						     	StringBuilder penis = new StringBuilder();
						     	
						     	// dc, the larger of the phase's two decimal counts, formats its
						     	// shots and totals; decimalDigits keeps the largest across phases
						     	// for the overall total.
						     	int dc = Math.max(fase.puntos_decimales, fase.puntos_decimales_top);
						     	
								decimalDigits = Math.max(dc, decimalDigits);
								StringBuilder sbFase = new StringBuilder();

								for (DtoPrePruebaSerie serie:fase.Series) {
									
									// Series with no result for this shooter add nothing to the
									// text or the totals.
									DtoPreResultado.fase.serie rfs = 
										tanda.resultados.getSeriebyCCD(serie.CCDCOPRU_FA_SERIE, 0);
							
									if (rfs!= null) {
										float serieActualPenalizaciones = 0;
										float SerieActualAlDisparoMasBajo = 0;
										float SerieActualPrimerDisparo = 0;
										
										// Each penalty is summed into the bucket matching its
										// CDONDEAPLICA, and its short text is listed under the
										// series even when no bucket matches.
										for (DtoPreTiradorPenalizacion dtp :prueba.getPenalizaciones(rfs.CCDCOPRU_FA_SERIE)) { 
											
											
											 if (DtoEnum.TE_TipoAmonestacion_Aplicacion.FaseActual.getNumericType() ==  dtp.CDONDEAPLICA) {
												 
												 fasePenalizaciones += dtp.puntos;
											 } else if(DtoEnum.TE_TipoAmonestacion_Aplicacion.Prueba.getNumericType() ==  dtp.CDONDEAPLICA) {
												 
												 totalPenalizaciones += dtp.puntos;
											 } else if (DtoEnum.TE_TipoAmonestacion_Aplicacion.SerieActual.getNumericType() == dtp.CDONDEAPLICA) {
												 
												 serieActualPenalizaciones += dtp.puntos;
											 } else if (DtoEnum.TE_TipoAmonestacion_Aplicacion.SerieActual_AlDisparoMasBajo.getNumericType() == dtp.CDONDEAPLICA ) {
												 
												 SerieActualAlDisparoMasBajo += dtp.puntos;
											 } else if (DtoEnum.TE_TipoAmonestacion_Aplicacion.SerieActual_PrimerDisparo.getNumericType() == dtp.CDONDEAPLICA) {
												 
												 SerieActualPrimerDisparo += dtp.puntos;
											 }

											 if (!html && penis.length() == 0) {
												 penis.append("<BR>");
											 }
											 
											 penis.append(dtp.toShortString());
											 penis.append("<BR>");											 
										}										
										
										sbFase.append("&nbsp;&nbsp;\u00b7");

										
										// "E" for an Ensayo series, otherwise "S" followed by the
										// series number.
										sbFase.append(serie.Ensayo? "E" : "S" + serie.Serie);
										float totalSerie = 0;
										float lowestShot = 0;
										float firstShot = 0;
									  
										if (rfs != null && rfs.disparos != null) {
											if(rfs.HayInterrupcion)
											{
												sbFase.append("[I]");
											}
											
											// Start value for the minimum; when no shot is scored
											// it stays unchanged and is reset to 0 below.
											float serieLowestShot = 1000;
											for(final DtoPreResultado.fase.serie.dis rfsd : rfs.disparos)
											{
												if (rfsd.Puntuado) {														
													totalSerie +=  rfsd.Puntos;
													
													if (html) {
														sbFase.append(" &#9655;");	
										
														sbFase.append(MsscUtils.formatFloat(rfsd.Puntos, dc));
														
													}
													
													if (rfsd.CNDISPARO == 1) {
														firstShot = rfsd.Puntos;
													}

													serieLowestShot = Math.min(rfsd.Puntos,
															serieLowestShot);
												}
											}

											
											if (serieLowestShot == 1000) {
												serieLowestShot = 0;
											}

											// si hay penalizacion para el disparo más bajo
											if (SerieActualAlDisparoMasBajo > 0) {
												float p = serieLowestShot
														- SerieActualAlDisparoMasBajo < 0 ? serieLowestShot
														: SerieActualAlDisparoMasBajo;
											
												lowestShot = p;
													
												sbFase.append(String
														.format(" <font color='red'> Pb%s </font>",
																String.valueOf(p)));
											} else {
												
												
												lowestShot = SerieActualAlDisparoMasBajo;
											}
											// The first-shot penalty is capped the same way at
											// shot 1's value; without one, firstShot is reset to 0
											// so nothing is subtracted.
											if (SerieActualPrimerDisparo > 0) {

												float p = firstShot
														- SerieActualPrimerDisparo < 0 ? firstShot
														: SerieActualPrimerDisparo;
										
												firstShot = p;
												
												sbFase.append(String
														.format(" <font color='red'> P1d%s </font>",
																String.valueOf(p)));
											} else {
												
												
												firstShot = SerieActualPrimerDisparo;
											}

											totalSerie = totalSerie
													- (firstShot)
													- (lowestShot);

											// si tiene penalizaciones a la serie
											if (serieActualPenalizaciones > 0) {
												totalSerie -= serieActualPenalizaciones;

												sbFase.append(String
														.format(" <font color='red'> P%s </font>",
																String.valueOf(serieActualPenalizaciones)));
											}

											totalSerie = totalSerie < 0 ? 0
													: totalSerie;
											
											sbFase.append(" <big>:");
											sbFase.append(MsscUtils
													.formatFloat(
															totalSerie,
															dc));
											sbFase.append("</big>");
											
											// Ensayo series are listed with their total but never
											// counted in the phase total.
											totalFase += (serie.Ensayo ? 0 : totalSerie);	
											
								
										} else {
											// A series result without disparos shows a total of 0.
											sbFase.append(" <big>:0</big> ");
										}
										if (html) {
											sbFase.append("<BR>");
										}
										sbFase.append(penis);
										penis.setLength(0);
										
								
									}
								}
								
								
								sbTemp.append("&#9671;<b>");
								sbTemp.append(fase.Descripcion);
								sbTemp.append("</b>");
								
								// Phase penalties come off the phase total, which is clamped to 0;
								// the marker is appended after the series lines of that phase.
								if (fasePenalizaciones>0) {
									// penalizaciones a la puntuación de la fase
									totalFase -= fasePenalizaciones;

									sbFase.append(String.format(" <font color='red'> P%s </font>", String.valueOf(fasePenalizaciones)));
									
									totalFase = totalFase < 0 ? 0 : totalFase;
								}
								sbTemp.append(" Total: ");
								sbTemp.append(MsscUtils.formatFloat(totalFase, Math.max(fase.puntos_decimales, fase.puntos_decimales_top)));
								sbTemp.append("<BR>");
								
								totalFases += totalFase;
			
								sbTemp.append(sbFase.toString());	

								sbTemp.append("<BR>");
								
								fasePenalizaciones = 0;
							}
						}
							
						String tot = "";
						
						// Prueba penalties appear as a deduction before the overall total and are
						// subtracted, then the total is clamped to 0: phases of 95 and 90 with a
						// 3-point penalty show 185, minus 3, and Total 182.
						if (totalPenalizaciones > 0) {
							tot = String.format("<small><small>%s <font color='red'>- %s</font></small></small> ",
								MsscUtils.formatFloat(totalFases,
										decimalDigits),
								MsscUtils
										.formatFloat(
												totalPenalizaciones,
												decimalDigits));
							
							totalFases -= totalPenalizaciones;
							
						}   
						
						totalFases = totalFases < 0? 0 : totalFases;
						
						tot += String.format("Total %s",
										MsscUtils
												.formatFloat(
														totalFases,
														decimalDigits));
					

						
						// Only the html form carries the overall total; a given TextView receives
						// it either way.
						if (html) {
							sbTemp.append("<BR>");
							sbTemp.append(tot);
							sbTemp.append("<BR>");
							sbTemp.append("<BR>");
							sbTemp.append("<BR>");
							
						} 
						
						if (ResumenPuntuacionTotal != null) {
							ResumenPuntuacionTotal.setText(Html.fromHtml(tot));
						}
					}	
				}
			}
			
			result = sbTemp.toString();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		
		// Buttons are matched by identity, and each branch calls MsscUtils.startBackgroundTask
		// first.
		if (v == this.cancelButton)  {
		
			MsscUtils.startBackgroundTask(v.getContext());
	
			this.dismiss();
		}
		
		if (v == this.saveButton) {
			MsscUtils.startBackgroundTask(v.getContext());
			// The drawn bitmap replaces tanda.Firma before the close record copies it, so the
			// in-memory tanda matches what is saved.
			tanda.Firma = MsscUtils.bitmapToBase64(signatureView.getBitmap());

			DtoPreTandaCierreFirma tandacierre = new DtoPreTandaCierreFirma();
			tandacierre.CCDCOPRU = appState.precisionState.prueba.CCDCOPRU;
			tandacierre.CCDCOPRUTANDA = tanda.CCDCOPRUTANDA;
			tandacierre.Cod_PrecInsPru = tirador.getPruebaSelected().CCDPRECINS_PRU;
			tandacierre.Firma = tanda.Firma;
			tandacierre.Certificado = "";
			tandacierre.CertificadoGUID = "";
			
			// The record goes to the repository under the current competition's code, with empty
			// certificate fields.
			App
			.getRepository()
			.saveFirmaCierre(appState.competition.CCDCompeticion, 
				tandacierre, 
				false);

			tanda.CertificadoGUID = "";
			
			// The listener is optional; the dialog is dismissed whether or not one is set.
			if (listener != null && tanda != null) {
				this.listener.onSaved(getContext(), tanda, hasSignature? "ADD":"UPD");
			}
			
			this.dismiss();
		}
		
		if (v == clearButton){
 
			MsscUtils.startBackgroundTask(v.getContext());
			  // Only the drawing is cleared; tanda.Firma keeps its value until Save.
			  signatureView.clear();
            
		}

	} 
	
}
