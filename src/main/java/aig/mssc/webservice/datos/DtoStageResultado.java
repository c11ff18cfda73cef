/*
 * Holds one competitor's result on one stage and turns it into three forms: ticket text with <BR>
 * and <b> markup for display or printing, a JSON string of the series list, and a ksoap2 property
 * list for the web service. Both ticket builders read shared application state through
 * App.getValidState() (competition, current stage settings, language) and App.getContext() for
 * localized labels, so that state must be ready before either is called. The SOAP side works only
 * while getPropertyCount, getProperty and getPropertyInfo agree on the same 40 indexes, 0 to 39.
 * SeriegetArray can read back the JSON that SerietoArrayString writes.
 */
package aig.mssc.webservice.datos;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;

import android.annotation.SuppressLint;
import android.content.Context;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * KvmSerializable lets ksoap2 read the fields by index, Serializable lets the whole object go
 * through Java serialization, and Cloneable is what allows clone() to call Object.clone without an
 * exception.
 */
public class DtoStageResultado implements KvmSerializable, Serializable, Cloneable 
{
		
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized earlier
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3252118702047007809L;
	
	/**
	 * SOAP properties 0 to 4 carry these identifiers in this order; Num_Stage is also the number
	 * printed at the top of every ticket.
	 */
	public int Cod_Res_Stage;
    public int Cod_Stage;
    public int Num_Stage;
    public int Cod_Resultado;
    public int Orden;
    /**
     * Printed with two decimals, but only when the current stage is not TimeScoring.
     */
    public float Tiempo;
    public int Puntos;
    /**
     * On IPSC-style tickets this is printed with four decimals when the stage has Factoriza set.
     * On steel challenge tickets the same field is printed with two decimals under the
     * aggregate-time label.
     */
    public float HitFactor;
    /**
     * Optional; when null the ticket leaves out the date in parentheses after the stage number.
     */
    public Date Fecha;
    /**
     * Reached only through its accessors; it is not among the SOAP properties, and the tickets
     * print Advertencias_Actuales instead.
     */
    public String Advertencias;
    /**
     * When true, the ticket prints a DQ line in place of hit counts, points and time.
     */
    public boolean Descalificado;
    /**
     * When false, get_tiquet always adds the not-signed notice, while get_tiquet_simple adds it
     * only when printFirma is true.
     */
    public boolean FirmaTirador;
    public boolean Retirado;
    public int Disparos;
    public int TotA;
    /**
     * TotB is printed only when the current stage reports TieneZonaB(); TotMis is printed only
     * when the stage has TieneMisses.
     */
    public int TotB;
    public int TotC;
    public int TotD;
    public int TotMis;
    public int TotNS;
    public int TotPro;
    /**
     * Handled like Descalificado on the tickets: the hit breakdown is skipped and a stage-zero
     * line is printed instead.
     */
    public boolean cerostage;
    /**
     * Printed only when positive and followed by a percent sign, so 10 appears as the uppercased
     * deduction label, then ":10%".
     */
    public int Deduccion;
    public boolean CambiarAOpen;
    public int CodInscripcion;
    public String Advertencias_Actuales;
    public String Observaciones_Actuales;
    /**
     * Per-element breakdown; get_minroundsprev sums its hit and miss counts, the tickets list its
     * procedural comments, and it is sent as SOAP property 32.
     */
    public DtoStageResultadoElemento[] Detalle;
    /**
     * Sent as SOAP property 33; building that property rewrites each shot's NumeroDisparo.
     */
    public DtoDisparo[] DisparosTimer;
    
    /**
     * When greater than 0 it is looked up with competition.getRule and the rule code and title are
     * printed after DQ; 0 or an unknown rule prints DQ alone.
     */
    public int Cod_ReglaDQ;
    /**
     * Looked up the same way as Cod_ReglaDQ, but printed only under the pending-authorization
     * notice.
     */
    public int Cod_ReglaDQ_necesita_autorizacion;
    
    public int EquipoOK;
    public int cequipo_no_open;
    
    /**
     * When non-empty, get_tiquet adds the range officer signature block at the end of the ticket
     * it returns.
     */
    public String Certificado;
    
    //-Bloque informativo.
    // No se incluye en la serialización para nada.
    public boolean _syncok;

    /**
     * Sent as SOAP property 34.
     */
    public boolean OrigenOFFLINE;

    /**
     * CertificadoTiquet and CertificadoTiquetGUID go out as SOAP properties 30 and 35; the tickets
     * do not print them.
     */
    public String CertificadoTiquet;
    public String CertificadoTiquetGUID;
    
    /**
     * Printed as an OVERTIME PENALTIES line only when positive, and only on IPSC-style tickets.
     */
    public int OverTimePenalties;
    
    /**
     * String results: on steel challenge tickets each entry gets its own line; on IPSC-style
     * tickets they are summarised by ToStringSeries. Sent as SOAP property 37.
     */
    public DtoStageResultadoString[] series;

    /**
     * Produces the pending-authorization notice only while Descalificado is still false; once
     * Descalificado is set, the DQ line is printed instead.
     */
    public boolean Descalificado_necesita_autorizacion;
    /**
     * Printed after "Reshoot:" when non-empty.
     */
    public String reshoot_motivo;
    
    public DtoStageResultado() {
        super();
    }
    
    /**
     * Shallow copy through Object.clone: the Date and the arrays Detalle, DisparosTimer and series
     * are shared with the original, so editing an element through the copy also changes the
     * original. Returns null rather than throwing when cloning is refused, which does not happen
     * while the class implements Cloneable.
     */
    @Override
    public DtoStageResultado clone()  
    {    
    	DtoStageResultado resultado=null;
        try 
        { 
            resultado=(DtoStageResultado)super.clone();
        }  
        
        catch(CloneNotSupportedException e)  
        {
        	e.printStackTrace();
        	resultado=null;
        }
        
        return resultado;
    }
    
	/**
	 * Builds the full ticket as HTML-style text using <BR> and <b>. App.getValidState() must
	 * provide competition and stageState.stage, and tirador must be non-null. As a side
	 * effect, a plain-text copy is appended to the backup file. The certificate section is added
	 * only after that copy is taken.
	 */
	@SuppressLint("DefaultLocale")
	public String get_tiquet(DtoTiradorDetalle tirador, boolean printFirma) 
	{
        // Receives the ticket text as it stands before the certificate section; the backup is
        // built from this value.
        String s = "";
        AppState state = App.getValidState();
        Context context = App.getContext();

        StringBuilder s_tiquet = new StringBuilder();
        // Chooses between the two ticket layouts and also hides the REENTRY marker and the FACTOR
        // line for steel challenge.
        boolean esSTEELCHALLENGE = state.competition.esSTEELCHALLENGE();

        s_tiquet.append(String.format("STAGE N\u00ba %s", this.Num_Stage));
        if(this.Fecha!=null) {
            s_tiquet.append(" (");
            s_tiquet.append(MsscUtils.formatDate(this.Fecha, "dd/MM/yyyy HH:mm:ss"));
            s_tiquet.append(")");
        }
        s_tiquet.append("<BR>");
        s_tiquet.append(String.format(context.getString(R.string.s_tirador) + ":%s%s<BR>", tirador.get_ApellidosNombre(), (!esSTEELCHALLENGE && tirador.ReEntry) ? " <b>(REENTRY)</b>" : ""));
        // Uses toUpperCase() with the device's default locale, while the deduction label below is
        // uppercased with state.language.
        s_tiquet.append(String.format("%s: <b>%s</b>, ", context.getString(R.string.s_categoria).toUpperCase(), tirador.CategoriaDeportiva));
        s_tiquet.append(String.format("%s: <b>%s</b>, ", context.getString(R.string.s_division).toUpperCase(), tirador.getDivision()));
        if(!esSTEELCHALLENGE)
            s_tiquet.append(String.format("FACTOR: <b>%s</b><BR>", tirador.getFactor()));

        if(this.Deduccion>0) {
            s_tiquet.append(context.getString(R.string.l_stage_puntos_deduccion).toUpperCase(state.language) + ":");
            s_tiquet.append(String.valueOf(this.Deduccion));
            // The literal "%" is appended outside String.format, so it is printed as is.
            s_tiquet.append("%<BR>");
        }

        if(this.Advertencias_Actuales!=null && this.Advertencias_Actuales.length()>0) {
            s_tiquet.append("WARNING(S):");
            s_tiquet.append(this.Advertencias_Actuales);
            s_tiquet.append("<BR>");
        }
        
        if(this.Observaciones_Actuales!=null && this.Observaciones_Actuales.length()>0) {
            s_tiquet.append(context.getString(R.string.l_stage_puntos_observaciones) + ":");
            s_tiquet.append(this.Observaciones_Actuales);
            s_tiquet.append("<BR>");
        }

        if(this.reshoot_motivo!=null && this.reshoot_motivo.length()>0) {
            s_tiquet.append("Reshoot:");
            s_tiquet.append(this.reshoot_motivo);
            s_tiquet.append("<BR>");
        }
        
        if (this.Retirado)
            s_tiquet.append(context.getString(R.string.s_eltiradorhaabandonado) + "<BR>");

        if(this.CambiarAOpen)
            s_tiquet.append(context.getString(R.string.l_stage_puntuacion_verif_tiradorAOPen) + "<BR>");

        // Both the pending notice and its rule line are skipped once the result is an actual DQ.
        if(!this.Descalificado && this.Descalificado_necesita_autorizacion) {
            s_tiquet.append(context.getString(R.string.l_autorizacion_dq_pendiente) +"<BR>");

            if (this.Cod_ReglaDQ_necesita_autorizacion>0) {
                DtoPairPlus regla = state.competition.getRule(this.Cod_ReglaDQ_necesita_autorizacion);
                if(regla!=null)
                    s_tiquet.append(String.format("%s %s<BR>", regla.sCodigo, regla.sTitulo));
            }
        }

        // Stage-zero and DQ share this branch; both lines print when both flags are set, and hit
        // counts, points and time are left out.
        if(this.cerostage || this.Descalificado) 
        {
        
        	if (this.cerostage)
        		s_tiquet.append(context.getString(R.string.s_stagea0) + "<BR>");

	        if(this.Descalificado) 
	        {
	            s_tiquet.append("<b>DQ</b> ");
	            		
	            if (this.Cod_ReglaDQ>0) {
	                DtoPairPlus regla = state.competition.getRule(this.Cod_ReglaDQ);
	                if(regla!=null)
	                    s_tiquet.append(String.format("%s %s", regla.sCodigo, regla.sTitulo));
	            }
	
	            s_tiquet.append("<BR>");
	        }        
        } 
        else 
        {
            // IPSC-style layout. For example, TotA=10 with a B zone and TotB=2, TotC=3, TotD=0, no
            // miss column, TotNS=0 and TotPro=1 gives "A:<b>10</b> B:<b>2</b> C:<b>3</b>
            // D:<b>0</b> NS:<b>0</b> PROC.ERRORS:<b>1</b><BR>".
            if (!esSTEELCHALLENGE) 
            {
            	
                s_tiquet.append(String.format("A:<b>%d</b>%s C:<b>%d</b> D:<b>%d</b>%s NS:<b>%d</b> PROC.ERRORS:<b>%d</b><BR>",
                        this.TotA, state.stageState.stage.TieneZonaB() ? String.format(" B:<b>%d</b>", this.TotB) : "",
                        this.TotC, this.TotD, state.stageState.stage.TieneMisses ? String.format(" MISS:<b>%d</b>", this.TotMis) : "",
                        this.TotNS, this.TotPro));
                
                if(this.Detalle!=null) {
                    for(DtoStageResultadoElemento e:this.Detalle) {
                        // Only elements that have both a non-blank comment and a positive error
                        // count get a line; for example, a comment X with 2 errors gives
                        // "-<b>X</b> (2)<BR>".
                        if(!MsscUtils.isBlank(e.Comentario) && e.ErrorProcedimiento>0) {
                            s_tiquet.append(String.format("-<b>%s</b> (%d)<BR>", e.Comentario, e.ErrorProcedimiento));
                        }
                    }
                }
                
                if(this.OverTimePenalties>0) {
                    s_tiquet.append(String.format("OVERTIME PENALTIES:<b>%d</b><BR>", this.OverTimePenalties));
                }

                // Adds a one-line summary of the string times, using the "STRINGS" format of
                // ToStringSeries.
                if(this.series!=null && this.series.length>0) {
                    s_tiquet.append(this.ToStringSeries());
                    s_tiquet.append("<BR>");
                }

                s_tiquet.append(String.format("%s:<b>%d</b> ", context.getString(R.string.s_puntos), this.Puntos));

                if(!state.stageState.stage.TimeScoring)
                        s_tiquet.append(String.format("%s:<b>%s</b> ", context.getString(R.string.s_tiempo), MsscUtils.formatFloat(this.Tiempo, 2)));

                if(state.stageState.stage.Factoriza)
                    s_tiquet.append(String.format("HITFACTOR:<b>%s</b> ", MsscUtils.formatFloat(this.HitFactor, 4)));
            
            } 
            else 
            {            	
                // Steel challenge layout: one line per series with time, misses, stop-plate miss
                // as 1 or 0, procedurals and aggregate time. A trailing "*" marks the series whose
                // _best flag is set.
                if(this!=null && this.series!=null) 
                {
                    for(int j=0;j<this.series.length;j++)  
                    {                	
                        s_tiquet.append(String.format("(%d T:<b>%ss</b> M:<b>%d</b> MSP:<b>%d</b> PRO:<b>%d</b> AGR.:<b>%ss</b>)%s<BR>", 
                        		this.series[j].Serie, MsscUtils.formatFloat(this.series[j].Tiempo,2), this.series[j].MISS, (this.series[j].MISS_STOP_PLATE ? 1 : 0), this.series[j].PRO, 
                        		MsscUtils.formatFloat(this.series[j].TiempoAgr,2), this.series[j]._best ? "*" : " "));	
                    }
                }

                // Seven non-breaking-space entities indent the aggregate line, whose value is
                // HitFactor, not Tiempo.
                s_tiquet.append(String.format("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;%s:<b>%s</b> ", context.getString(R.string.l_stage_puntuacion_verif_tiempoAgre), MsscUtils.formatFloat(this.HitFactor, 2)));
            }
            
            s_tiquet.append("<BR>");
        }

        // The notice is printed whatever printFirma holds.
        if (!this.FirmaTirador)
            s_tiquet.append("<b>" + context.getString(R.string.s_eltiradornohafirmado) + "</b><BR>");

        s = s_tiquet.toString();

        //-Guardar backup.
        final String backup = s.replace("<BR>", "\r\n").replaceAll("\\<.*?>","") + "--------------------------------\r\n";
        // The write runs on a separate thread named "BACKUP FILE", so the file is not written on
        // the calling thread. The thread is not joined, so the method can return before the write
        // ends. The file name is "RC" followed by the sanitized competition name, read again from
        // App.getValidState() when the thread runs.
        Thread t = new Thread(new Runnable() {
            public void run() {
                MsscUtils.writeBackup("RC" + MsscUtils.sanitizeFileName(App.getValidState().competition.Competicion), backup);
            }
        }, "BACKUP FILE");
        t.start();
        
        if(this.Certificado!=null && this.Certificado.length()>0) {
            s_tiquet.append("<BR>");
            s_tiquet.append(context.getString(R.string.l_stage_puntuacion_firma_RO));
            // The shooter signature label follows the range officer label on the same line only
            // when the shooter has signed.
            if(this.FirmaTirador)
                s_tiquet.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + context.getString(R.string.l_stage_puntuacion_verif_firma_del_tirador));
            s_tiquet.append("<BR>");
        }
        // Rebuilt from the builder so the certificate section is included, unlike s.
        return s_tiquet.toString();
    }

	/**
	 * Builds a shorter, line-per-field ticket. Compared with get_tiquet it adds an optional title
	 * and the shooter's entry number, and it puts category, division, PROC.ERRORS and HITFACTOR on
	 * lines of their own. It lists procedural details only when TotPro is positive and prints the
	 * not-signed notice only when printFirma is true. It writes no backup and adds no certificate
	 * section. It needs the same App state as get_tiquet, and tirador must not be null.
	 */
	@SuppressLint("DefaultLocale")
	public String get_tiquet_simple(DtoTiradorDetalle tirador, String titulo, boolean printFirma) 
	{
        String s = "";
        AppState state = App.getValidState();
        Context context = App.getContext();

        StringBuilder s_tiquet = new StringBuilder();
        boolean esSTEELCHALLENGE = state.competition.esSTEELCHALLENGE();
        
        // A title such as "final" produces "--FINAL------<BR>"; a blank title adds nothing.
        if(!MsscUtils.isBlank(titulo))
            s_tiquet.append("--" + titulo.toUpperCase() + "------<BR>");
        
        s_tiquet.append(String.format("STAGE N\u00ba %s", this.Num_Stage));
        if(this.Fecha!=null) {
            s_tiquet.append(" (");
            s_tiquet.append(MsscUtils.formatDate(this.Fecha, "dd/MM/yyyy HH:mm:ss"));
            s_tiquet.append(")");
        }
        
        s_tiquet.append("<BR>");
        
        // The entry number line appears only when NInscripcion is not blank.
        String numero_tirador = tirador.NInscripcion;
        if(!MsscUtils.isBlank(numero_tirador)) {
            s_tiquet.append(context.getString(R.string.l_pre_tirador_NTirador) + ": ");
            s_tiquet.append(numero_tirador);
            s_tiquet.append("<BR>");
        }
        
        s_tiquet.append(String.format(context.getString(R.string.s_tirador) + ":%s%s<BR>", tirador.get_ApellidosNombre(), (!esSTEELCHALLENGE && tirador.ReEntry) ? " <b>(REENTRY)</b>" : ""));
        s_tiquet.append(String.format("%s: <b>%s</b><BR>", context.getString(R.string.s_categoria).toUpperCase(), tirador.CategoriaDeportiva));
        s_tiquet.append(String.format("%s: <b>%s</b><BR>", context.getString(R.string.s_division).toUpperCase(), tirador.getDivision()));
        if(!esSTEELCHALLENGE)
            s_tiquet.append(String.format("FACTOR: <b>%s</b><BR>", tirador.getFactor()));

        if(this.Deduccion>0) {
            s_tiquet.append(context.getString(R.string.l_stage_puntos_deduccion).toUpperCase(state.language) + ":");
            s_tiquet.append(String.valueOf(this.Deduccion));
            s_tiquet.append("%<BR>");
        }

        if(this.Advertencias_Actuales!=null && this.Advertencias_Actuales.length()>0) {
            s_tiquet.append("WARNING(S):");
            s_tiquet.append(this.Advertencias_Actuales);
            s_tiquet.append("<BR>");
        }
        
        if(this.Observaciones_Actuales!=null && this.Observaciones_Actuales.length()>0) {
            s_tiquet.append(context.getString(R.string.l_stage_puntos_observaciones) + ":");
            s_tiquet.append(this.Observaciones_Actuales);
            s_tiquet.append("<BR>");
        }

        if(this.reshoot_motivo!=null && this.reshoot_motivo.length()>0) {
            s_tiquet.append("Reshoot:");
            s_tiquet.append(this.reshoot_motivo);
            s_tiquet.append("<BR>");
        }
        
        if (this.Retirado)
            s_tiquet.append(context.getString(R.string.s_eltiradorhaabandonado) + "<BR>");

        if(this.CambiarAOpen)
            s_tiquet.append(context.getString(R.string.l_stage_puntuacion_verif_tiradorAOPen) + "<BR>");

        if(!this.Descalificado && this.Descalificado_necesita_autorizacion) {
            s_tiquet.append(context.getString(R.string.l_autorizacion_dq_pendiente) + "<BR>");

            if (this.Cod_ReglaDQ_necesita_autorizacion>0) {
                DtoPairPlus regla = state.competition.getRule(this.Cod_ReglaDQ_necesita_autorizacion);
                if(regla!=null)
                    s_tiquet.append(String.format("%s %s<BR>", regla.sCodigo, regla.sTitulo));
            }
        }

        if(this.cerostage || this.Descalificado) 
        {
        
        	if (this.cerostage)
        		s_tiquet.append(context.getString(R.string.s_stagea0) + "<BR>");

	        if(this.Descalificado) 
	        {
	            s_tiquet.append("<b>DQ</b> ");
	            		
	            if (this.Cod_ReglaDQ>0) {
	                DtoPairPlus regla = state.competition.getRule(this.Cod_ReglaDQ);
	                if(regla!=null)
	                    s_tiquet.append(String.format("%s %s", regla.sCodigo, regla.sTitulo));
	            }
	
	            s_tiquet.append("<BR>");
	        }        
        } 
        else 
        {
            if (!esSTEELCHALLENGE) 
            {
                s_tiquet.append(String.format("A:<b>%d</b>%s C:<b>%d</b> D:<b>%d</b>%s NS:<b>%d</b><BR>", 
                		this.TotA, state.stageState.stage.TieneZonaB() ? String.format(" B:<b>%d</b>", this.TotB) : "",
                        this.TotC, this.TotD, state.stageState.stage.TieneMisses ? String.format(" MISS:<b>%d</b>", this.TotMis) : "", this.TotNS));
                s_tiquet.append(String.format("PROC.ERRORS:<b>%d</b>", this.TotPro));
                s_tiquet.append("<BR>");
                
                // Unlike get_tiquet, the detail list is skipped entirely when TotPro is 0, even if
                // some element carries an error count.
                if(this.TotPro>0 && this.Detalle!=null) {
                    for(DtoStageResultadoElemento e:this.Detalle) {
                        if(!MsscUtils.isBlank(e.Comentario) && e.ErrorProcedimiento>0) {
                            s_tiquet.append(String.format("-<b>%s</b> (%d)<BR>", e.Comentario, e.ErrorProcedimiento));
                        }
                    }
                }
                
                if(this.OverTimePenalties>0) {
                    s_tiquet.append(String.format("OVERTIME PENALTIES:<b>%d</b><BR>", this.OverTimePenalties));
                }
                
                if(this.series!=null && this.series.length>0) {
                    s_tiquet.append(this.ToStringSeries());
                    s_tiquet.append("<BR>");
                }

                s_tiquet.append(String.format("%s:<b>%d</b> ", context.getString(R.string.s_puntos), this.Puntos));

                if(!state.stageState.stage.TimeScoring)
                    s_tiquet.append(String.format("%s:<b>%s</b> ", context.getString(R.string.s_tiempo), MsscUtils.formatFloat(this.Tiempo, 2)));

                // The leading <BR> moves HITFACTOR to its own line, below points and time.
                if(state.stageState.stage.Factoriza)
                    s_tiquet.append(String.format("<BR>HITFACTOR:<b>%s</b> ", MsscUtils.formatFloat(this.HitFactor, 4)));
            }
            else {            	
                if(this!=null && this.series!=null) {
                    for(int j=0;j<this.series.length;j++)  {                	
                        s_tiquet.append(String.format("(%d T:<b>%ss</b> M:<b>%d</b> MSP:<b>%d</b> PRO:<b>%d</b> AGR.:<b>%ss</b>)%s<BR>", 
                        		this.series[j].Serie, MsscUtils.formatFloat(this.series[j].Tiempo,2), this.series[j].MISS, (this.series[j].MISS_STOP_PLATE ? 1 : 0), this.series[j].PRO, 
                        		MsscUtils.formatFloat(this.series[j].TiempoAgr,2), this.series[j]._best ? "*" : " "));
                    }
                }

                // Plain spaces indent this line here, where get_tiquet uses &nbsp; entities.
                s_tiquet.append(String.format("              %s:<b>%s</b> ", context.getString(R.string.l_stage_puntuacion_verif_tiempoAgre), MsscUtils.formatFloat(this.HitFactor, 2)));
            }
            
            s_tiquet.append("<BR>");
        }

        if (printFirma && !this.FirmaTirador)
            s_tiquet.append("<b>" + context.getString(R.string.s_eltiradornohafirmado) + "</b><BR>");

        s = s_tiquet.toString();
        
        return s;
    }

	/**
	 * Encodes series as a JSON array with one object per entry, holding the keys Serie, Tiempo,
	 * TiempoAgr, MISS, PRO, MISS_STOP_PLATE and COMENTARIO; _best is not written. Returns "" when
	 * series is null or empty, and also when building the JSON throws, after logging the
	 * exception.
	 */
	@SuppressLint("DefaultLocale")
	public String SerietoArrayString() {
        String s="";
        
        if(this.series==null || this.series.length==0)
            return s;
        
        try {
            JSONArray jsonArray = new JSONArray();

            for(DtoStageResultadoString r:this.series) {
                JSONObject jobj = new JSONObject();

                jobj.put("Serie", r.Serie);
                // Float times are widened to double, so they keep float rounding: 3.1f is stored
                // as about 3.0999999.
                jobj.put("Tiempo", r.Tiempo);
                jobj.put("TiempoAgr", r.TiempoAgr);
                jobj.put("MISS", r.MISS);
                jobj.put("PRO", r.PRO);
                jobj.put("MISS_STOP_PLATE", r.MISS_STOP_PLATE);
                jobj.put("COMENTARIO", r.COMENTARIO);

                jsonArray.put(jobj);
            }

            s = jsonArray.toString();

        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return s;
    }
	
	/**
	 * Reads JSON in the layout of SerietoArrayString and returns new entries without touching
	 * this.series. A missing key gives 0, false or "". It never returns null: blank input gives an
	 * empty array. If parsing fails partway, the entries read before the failure are still
	 * returned, because they are already in the Vector when the exception is caught and logged.
	 */
	public DtoStageResultadoString[] SeriegetArray(String s_series) {
        DtoStageResultadoString[] lista = null;
        Vector<DtoStageResultadoString> v = new Vector<DtoStageResultadoString>();


        try {
            if (!MsscUtils.isBlank(s_series)) {
                JSONArray jsonArray = new JSONArray(s_series);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    DtoStageResultadoString r = new DtoStageResultadoString();

                    r.Serie = jobj.optInt("Serie", 0);
                    // The double is narrowed back to float, so a value written from a float reads
                    // back as the same float.
                    r.Tiempo = (float) jobj.optDouble("Tiempo", 0);
                    r.TiempoAgr = (float) jobj.optDouble("TiempoAgr", 0);
                    r.MISS = jobj.optInt("MISS", 0);
                    r.PRO = jobj.optInt("PRO", 0);
                    r.MISS_STOP_PLATE = jobj.optBoolean("MISS_STOP_PLATE", false);
                    r.COMENTARIO = jobj.optString("COMENTARIO", "");

                    v.add(r);
                }
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        lista = v.toArray(new DtoStageResultadoString[0]);

        return lista;
    }
	
	/**
	 * Returns "" when there are no series; otherwise "STRINGS " followed by one
	 * "(S<number>:<time>) " group per entry, with the time from formatFloat at two decimals. For
	 * two series this gives "STRINGS (S1:t1) (S2:t2) ", with a trailing space.
	 */
	public String ToStringSeries(){
        String s="";
        
        if(this.series==null || this.series.length==0)
            return s;
        
        s="STRINGS ";
        
        for(DtoStageResultadoString r:this.series) {
            s+=String.format("(S%d:%s) ", r.Serie, MsscUtils.formatFloat(r.Tiempo, 2));
        }
        
        return s;
    }
	
	public boolean isOrigenOFFLINE() {
        return OrigenOFFLINE;
    }
	
    public void setOrigenOFFLINE(boolean value) {
        OrigenOFFLINE = value;
    }
	
    public String getCertificado() {
        return Certificado;
    }
    public void setCertificado(String value) {
        Certificado=value;
    }
	
	public boolean isFirmaTirador() {
        return FirmaTirador;
    }	
    public void setFirmaTirador(boolean value) {
        FirmaTirador = value;
    }

    public int getCequipo_no_open() {
        return cequipo_no_open;
    }
    public void setCequipo_no_open(int value) {
        cequipo_no_open = value;
    }
    
    /**
     * Counts rounds over Detalle as Miss plus CA, CB, CC and CD for each element, skipping
     * elements whose CDISSAPERING flag is set. For example, CA=2, CC=1 and Miss=1 add 4. Returns 0
     * when Detalle is null.
     */
    public int get_minroundsprev() {
    	
    	int rounds=0;
    	
        if(this.Detalle!=null)
	        for(DtoStageResultadoElemento e:this.Detalle) 
	        {
	            if(e.CDISSAPERING) 
	              continue;
	            
	            int cachetes=(e.CA+e.CB+e.CC+e.CD);
	            int tiros=e.Miss+cachetes;
	            rounds+=tiros;
	        }
        
        return rounds; 
    }
    
    public int getCod_ReglaDQ() {
        return Cod_ReglaDQ;
    }
    public void setCod_ReglaDQ(int value) {
        Cod_ReglaDQ = value;
    }

    /**
     * Returns the raw int as stored, despite the is- prefix.
     */
    public int isEquipoOK() {
        return this.EquipoOK;
    }
    public void setEquipoOK(int value) {
        this.EquipoOK = value;
    }
    
    public int getCodInscripcion() {
        return CodInscripcion;
    }
    public void setCodInscripcion(int value) {
        CodInscripcion = value;
    }
    
    public int getCod_Res_Stage() {
        return Cod_Res_Stage;
    }
    public void setCod_Res_Stage(int value) {
        Cod_Res_Stage = value;
    }

    public int getCod_Stage() {
        return Cod_Stage;
    }
    public void setCod_Stage(int value) {
        Cod_Stage = value;
    }

    public int getNum_Stage() {
        return Num_Stage;
    }
    public void setNum_Stage(int value) {
        Num_Stage = value;
    }

    public int getCod_Resultado() {
        return Cod_Resultado;
    }
    public void setCod_Resultado(int value) {
        Cod_Resultado = value;
    }

    public int getOrden() {
        return Orden;
    }
    public void setOrden(int value) {
        Orden = value;
    }
    
    public float getTiempo() {
        return Tiempo;
    }
    public void setTiempo(float value) {
        Tiempo = value;
    }

    public int getPuntos() {
        return Puntos;
    }
    public void setPuntos(int value) {
        Puntos = value;
    }
    
    public float getHitFactor() {
        return HitFactor;
    }    
    public void setHitFactor(float value) {
        HitFactor = value;
    }

    public Date getFecha() {
        return Fecha;
    }
    public void setFecha(Date value) {
        Fecha = value;
    }
    
    public String getAdvertencias() {
        return Advertencias;
    }    
    public void setAdvertencias(String value) {
        Advertencias = value;
    }
    
    public boolean isDescalificado() {
        return Descalificado;
    }
    public void setDescalificado(boolean value) {
        Descalificado = value;
    }
    
    public boolean isRetirado() {
        return Retirado;
    }    
    public void setRetirado(boolean value) {
        Retirado = value;
    }

    public int getDisparos() {
        return Disparos;
    }
    public void setDisparos(int value) {
        Disparos = value;
    }
    
    public int getTotA() {
        return TotA;
    }
    public void setTotA(int value) {
        TotA = value;
    }

    public int getTotC() {
        return TotC;
    }    
    public void setTotC(int value) {
        TotC = value;
    }

    public int getTotD() {
        return TotD;
    }    
    public void setTotD(int value) {
        TotD = value;
    }

    public int getTotMis() {
        return TotMis;
    }
    public void setTotMis(int value) {
        TotMis = value;
    }
    
    public int getTotNS() {
        return TotNS;
    }    
    public void setTotNS(int value) {
        TotNS = value;
    }
    
    public int getTotPro() {
        return TotPro;
    }    
    public void setTotPro(int value) {
        TotPro = value;
    }    
    
    public int getDeduccion() {
        return Deduccion;
    }
    public void setDeduccion(int value) {
        Deduccion = value;
    }
    
    public boolean isCerostage() {
        return cerostage;
    }

    public void setCerostage(boolean value) {
        cerostage = value;
    }
    
    public boolean isCambiarAOpen() {
        return CambiarAOpen;
    }
    
    public void setCambiarAOpen(boolean value) {
        CambiarAOpen = value;
    }    
    
    public String getAdvertencias_Actuales() {
        return Advertencias_Actuales;
    }
    
    public void setAdvertencias_Actuales(String value) {
        Advertencias_Actuales = value;
    }    
    
    public String getObservaciones_Actuales() {
        return Observaciones_Actuales;
    }
    
    public void setObservaciones_Actuales(String value) {
        Observaciones_Actuales = value;
    }    
    
    public DtoStageResultadoElemento[] getDetalle() {
        return Detalle;
    }

    public void setDetalle(DtoStageResultadoElemento[] value) {
        Detalle = value;
    }    
    
    public DtoDisparo[] getDisparosTimer() {
        return DisparosTimer;
    }

    public void setDisparosTimer(DtoDisparo[] value) {
        DisparosTimer = value;
    }    
    
	/**
	 * Maps a property index to the value ksoap2 sends: primitives are boxed, and each array
	 * becomes a SoapObject that repeats one child name per element. The indexes must line up with
	 * getPropertyInfo and stay below getPropertyCount. Unknown indexes give null.
	 */
	@Override
	public Object getProperty(int arg0) 
	{
        switch(arg0) 
        {
            case 0:
                return this.Cod_Res_Stage;
            case 1:
                return this.Cod_Stage;
            case 2:
                return this.Num_Stage;
            case 3:
                return this.Cod_Resultado;
            case 4:
                return this.Orden;
            case 5:
                return this.Tiempo;
            case 6:
                return this.Puntos;
            case 7:
                return this.HitFactor;
            case 8:
                return this.Fecha;
            case 9:
                return this.Descalificado;
            case 10:
                return this.Retirado;
            case 11:
                return this.Disparos;
            case 12:
                return this.TotA;
            case 13:
                return this.TotB;
            case 14:
                return this.TotC;
            case 15:
                return this.TotD;
            case 16:
                return this.TotMis;
            case 17:
                return this.TotNS;
            case 18:
                return this.TotPro;
            case 19:
                return this.Deduccion;
            case 20:
                return this.cerostage;
            case 21:
                return this.CambiarAOpen;
            case 22:
                return this.CodInscripcion;
            case 23:
                return this.Advertencias_Actuales;
            case 24:
                return this.Observaciones_Actuales;
            case 25:
                return this.Cod_ReglaDQ;
                
            case 26:
            	return this.Cod_ReglaDQ_necesita_autorizacion;
                
            case 27:
                return this.EquipoOK;
            case 28:
                return this.cequipo_no_open;
                
            case 29:
                return this.Certificado;
                
            case 30:
                return this.CertificadoTiquet;
                
            case 31:
                return FirmaTirador;
                
            case 32:
                // A null or empty array yields null rather than an empty container, so no Detalle
                // element content is produced for it.
                if(this.Detalle==null || this.Detalle.length<=0)
                    return null;
                SoapObject datach = new SoapObject("", "Detalle");
                for(int i=0;i<this.Detalle.length;i++) {
                    datach.addProperty("regStageResultadoElementos", this.Detalle[i]);
                }
                return datach;

            case 33:
                if(this.DisparosTimer==null || this.DisparosTimer.length<=0)
                    return null;
                datach = new SoapObject("", "DisparosTimer");
                for(int i=0;i<this.DisparosTimer.length;i++) {
                    // Los disparos se numeran desde 1 según su orden.
                    this.DisparosTimer[i].NumeroDisparo=i+1;
                    datach.addProperty("regStageDisparo", this.DisparosTimer[i]);
                }
                return datach;
                
            case 34:
                return this.OrigenOFFLINE;
                
            case 35:
                return this.CertificadoTiquetGUID;
            
            case 36:
                return this.OverTimePenalties;

            case 37:
                if(this.series==null || this.series.length<=0)
                    return null;
                datach = new SoapObject("", "series");
                for(int i=0;i<this.series.length;i++) {
                    datach.addProperty("regStageResultadoSeries", this.series[i]);
                }
                return datach;

            case 38:
                return this.Descalificado_necesita_autorizacion;

            case 39:
                return this.reshoot_motivo;

            default:
                return null;

        }
        
	}

	@Override
	public int getPropertyCount() 
	{
		// Must equal the number of cases handled in getProperty and getPropertyInfo; adding a
		// property means raising this and adding a case to both.
		return 40;
	}

	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo arg2) 
	{
        // Gives ksoap2 the element name and type for each index. The Hashtable argument is not
        // read, and an index outside 0 to 39 leaves the PropertyInfo unchanged.
        switch(arg0) 
        {
            case 0:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Cod_Res_Stage";
                break;
            case 1:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Cod_Stage";
                break;
            case 2:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Num_Stage";
                break;
            case 3:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Cod_Resultado";
                break;
            case 4:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Orden";
                break;
            case 5:
                arg2.type = Float.class;
                arg2.name = "Tiempo";
                break;
            case 6:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Puntos";
                break;
            case 7:
                arg2.type = Float.class;
                arg2.name = "HitFactor";
                break;
            case 8:
                arg2.type = Date.class;
                arg2.name = "Fecha";
                break;
            case 9:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "Descalificado";
                break;
            case 10:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "Retirado";
                break;
            case 11:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Disparos";
                break;
            case 12:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotA";
                break;
            case 13:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotB";
                break;
            case 14:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotC";
                break;
            case 15:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotD";
                break;
            case 16:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotMis";
                break;
            case 17:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotNS";
                break;
            case 18:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "TotPro";
                break;
            case 19:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Deduccion";
                break;
            case 20:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "cerostage";
                break;
            case 21:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "CambiarAOpen";
                break;
            case 22:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "CodInscripcion";
                break;                
            case 23:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "Advertencias_Actuales";
                break;
            case 24:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "Observaciones_Actuales";
                break;
            case 25:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "Cod_ReglaDQ";
                break;
            case 26:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "Cod_ReglaDQ_necesita_autorizacion";
                break;
            case 27:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "EquipoOK";
                break;
            case 28:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "cequipo_no_open";
                break;
            case 29:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "Certificado";
                break;
            case 30:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "CertificadoTiquet";
                break;
            case 31:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "FirmaTirador";
                break;
            case 32:
                // Array properties use a type name string rather than a class, paired with the
                // SoapObject that getProperty builds for the same index.
                arg2.type = "Detalle[]";
                arg2.name = "Detalle";
                break;
            case 33:
                arg2.type = "DisparosTimer[]";
                arg2.name = "DisparosTimer";
                break;
            case 34:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "OrigenOFFLINE";
                break;
            case 35:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "CertificadoTiquetGUID";
                break;
            case 36:
                arg2.type = PropertyInfo.INTEGER_CLASS;
                arg2.name = "OverTimePenalties";
                break;
            case 37:
                arg2.type = "series[]";
                arg2.name = "series";
                break;
            case 38:
                arg2.type = PropertyInfo.BOOLEAN_CLASS;
                arg2.name = "Descalificado_necesita_autorizacion";
                break;
            case 39:
                arg2.type = PropertyInfo.STRING_CLASS;
                arg2.name = "reshoot_motivo";
                break;
        }
	}

	@Override
	public void setProperty(int arg0, Object arg1) 
	{

	}
}
