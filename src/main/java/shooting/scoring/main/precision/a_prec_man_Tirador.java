/*
 * Screen for placing shooters of the current prueba into a tanda and a puesto, chosen from lists
 * or reached through an NFC tag read. onCreate looks up the current tanda in the shared appState
 * to fix tipo and grupo, which filter every list, then starts the shooter download. Three pickers
 * build DtoPairPlus lists of shooters, tandas and puestos. Each one either opens a ListDialog or,
 * when given a concrete code, hands the matching pair straight to its listener. The button tags
 * hold the current choices and seed later pickers, and no puesto list is built until the tanda
 * button has a tag. saveShooterTanda sends an update through a background job behind a progress
 * dialog.
 */
package shooting.scoring.main.precision;

import app.App;
import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.BackgroundJob;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.ListDialog;
import app.selvebex.widget.RulePickerListener;
import app.selvebex.widget.RuleSelectListener;
import app.nfc.NfcReadThread;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria.Rango;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleriaSeccion;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_prec_man_Tirador extends BaseActivity
{	
   //Views
   TextView nfcStatusText;
   Button shooterButton, tandaButton,tandaPuestoButton, refreshButton, saveButton;

   /**
    * Filled by the download started in onCreate; showShooterPicker skips its list while this is
    * null, and showPuestoPicker scans it for puesto occupants.
    */
   DtoPreTirador shooters[];
   private PendingIntent nfcPendingIntent;
   private NfcAdapter nfcAdapter;
   
   public static String originExtraKey="ORIGEN_MAIN";
   int tipo, grupo;
   /**
    * Negative codes for the two extra entries appended by showTandaPicker; passing -1 as CCDTanda
    * there preselects the new-tanda entry instead of searching tandas.
    */
   int newTandaCode = -1;
   int removeTandaCode = -2;
   /**
    * Read from the CCDINSCRIPCION extra with a default of 0; any value above 0 makes
    * showShooterPicker choose that inscription without a dialog.
    */
   int inscripcionCcd = 0;
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setTheme(appState.themeResId);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.lay_prec_man_tirador);
      
      this.inscripcionCcd = getIntent().getIntExtra("CCDINSCRIPCION", 0);
   
      DtoPreTanda tanda = appState.precisionState.prueba.getTandabyCCD(appState.precisionState.tandaId);
      // Without the current tanda there is no tipo or grupo to filter by, so the screen closes
      // before any view is set up.
      if (tanda==null)
      {
         finish();
         return;
      }
      this.tipo= tanda.Tipo;
      this.grupo= tanda.CCDGrupo;
      
      initViews();
      a_precTanda.downloadTiradores(this, appState.precisionState.prueba.CCDCOPRU, 0, tipo, false, false, new TiradoresResultListener(this));
   }
   
   public void initViews()
   {
      this.refreshButton=(Button)findViewById(R.id.btn_refresh);
      this.refreshButton.setOnClickListener(new AceptarClickListener(this));

      this.shooterButton=(Button)findViewById(R.id.btn_tirador);
      this.shooterButton.setOnClickListener(new CancelarClickListener(this));

      
      tandaButton= (Button)findViewById(R.id.btn_tanda);
      // In plate mode the tanda labels and button text are swapped for their plate wording; the
      // listener is attached either way.
      if(appState.precisionState.isPlate())  
      {
         ((TextView)findViewById(R.id.tv_tanda_sel)).setText(getString(R.string.l_prec_tirador_details_tandas_plato));
        ((Button)tandaButton).setText(getString(R.string.l_prec_tirador_man_sel_tanda_plato)); 
        ((TextView)findViewById(R.id.tv_tanda)).setText(getString(R.string.l_prec_tirador_man_sel_tanda_puesto_plato));
      }
      tandaButton.setOnClickListener(new ReloadClickListener2(this));


      
      tandaPuestoButton= (Button)findViewById(R.id.btn_tanda_puesto);
      tandaPuestoButton.setOnClickListener(new ClearClickListener(this));

      //Disable & set default theme:
      tandaButton.setEnabled(false);
      // Both dependent buttons start disabled with the black style, looked up as a theme attribute
      // so it follows the theme set in onCreate.
      tandaButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
      tandaPuestoButton.setEnabled(false);
      tandaPuestoButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));

      this.saveButton=(Button)findViewById(R.id.btn_prec_comptanda_save);
      this.saveButton.setOnClickListener(new GuardarClickListener(this));
      this.nfcStatusText=(TextView)findViewById(R.id.et_NFC_status);

      if (this.inscripcionCcd>0)
         showShooterPicker(this.inscripcionCcd);
      
      //NFC
      nfcAdapter = NfcAdapter.getDefaultAdapter(this);
      // The pending intent targets this same activity class with SINGLE_TOP, so a discovered tag
      // reaches onNewIntent on this instance rather than starting a new one.
      nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
   }

   
   private RuleSelectListener shooterListener= new TandaPuestoListener(this);
   /**
    * Returns true only on the direct path (inscripcionCcd above 0), where the selected pair goes
    * straight to shooterListener; otherwise a dialog is shown and false is returned even if show()
    * throws, since that exception is discarded.
    */
   final boolean showShooterPicker(int inscripcionCcd)
   {
      List<DtoPairPlus> items= new ArrayList<DtoPairPlus>();
      DtoPairPlus sel=null;
      if(this.shooters!=null)
      {
         //Current selection is pre-selected in the dialog
         Object selT= this.shooterButton.getTag();
         // The shooter button's tag becomes the dialog's preselection, and on the direct path it
         // stays the result when no shooter matches the inscription.
         sel= (selT!=null)&&(selT instanceof DtoPairPlus)?(DtoPairPlus)selT:null;         
         for (DtoPreTirador shooter : shooters)
         {
            if ((inscripcionCcd>0)&&(shooter.CCDPRECINSCRIPCION!=inscripcionCcd))
               continue;
            
            DtoPreTiradorPru pru= shooter.getPruebaSelected();
            if (pru!=null)
            {
               DtoPairPlus shooterPair= new DtoPairPlus(pru.CCDPRECINS_PRU, "", shooter.Apellidos+ ", "+ shooter.Nombre);
               boolean tandaFound= false;
               // If several tandas of the shooter match tipo and grupo, the last one wins. Key1 to
               // Key4 carry tanda, puesto, gallery and section for the listener.
               for(DtoPreTiradorTanda tan : pru.Tandas)
               {
                  DtoPreTanda tanda= appState.precisionState.prueba.getTandabyCCD(tan.CCDCOPRUTANDA);
                  if ((tanda!=null) && (tanda.Tipo==this.tipo) && (tanda.CCDGrupo==this.grupo))
                  {
                     shooterPair.Texto = tanda.toShortString()+ "<BR> ";
                     shooterPair.sCodigo = String.valueOf(tan.Puesto);
                     shooterPair.Key1= tan.CCDCOPRUTANDA;
                     shooterPair.Key2= tan.Puesto;
                     shooterPair.Key3= tan.CCDCOPRUGALERIA;
                     shooterPair.Key4= tan.CCDPRUGALERIASECCION;
                     tandaFound= true;
                  }
               }
               // Shooters with no tanda of this tipo and grupo still appear, in red, with Key1 and
               // Key2 set to 0 so the listener sees no tanda.
               if(!tandaFound)
               {
                  shooterPair.Texto = "<font color='Red'>"+ (appState.precisionState.isPrecision()?getString(R.string.a_prec_tiradores_tanda_upd_sin_tanda):getString(R.string.a_prec_tiradores_tanda_upd_sin_tanda_plato)) +"</font> <BR> ";
                  shooterPair.sCodigo = "-";
                  shooterPair.Key1= 0;
                  shooterPair.Key2= 0;
               }
               
               items.add(shooterPair);
               if (inscripcionCcd>0)
                  sel= shooterPair;
            }
         }         
         Collections.sort(items, new PairComparator(this));         
      }
      DtoPairPlus[] itemsArray= items.toArray(new DtoPairPlus[0]);
            
      //Show dialog
      if(inscripcionCcd>0)
      {
         this.shooterListener.onRuleSelected(this, sel);
         return true;
      }
      else
      {
         ListDialog tandaPicker = new ListDialog(this, getString(R.string.a_prec_man_tirador_buscar), itemsArray, sel);
         tandaPicker.setSelectListener(this.shooterListener);
         try
         {
            tandaPicker.show();
         }
         catch (Exception e)
         {
         }
      }
      
      return false;
   }

   /**
    * CCDTanda 0 lists every tanda of this tipo and grupo in a dialog; any other value skips the
    * dialog and passes a single pair to tandaListener. If that value matches no tanda and is not
    * -1, that pair is the tanda button's tag, or null.
    */
   void showTandaPicker(int CCDTanda)
   {
      if(appState.precisionState.prueba==null)
         return;
      
      List<DtoPairPlus> items= new ArrayList<DtoPairPlus>();
      DtoPairPlus sel=null;
      
      //Current selection is pre-selected in the dialog
      Object selT= this.tandaButton.getTag();
      sel= (selT!=null)&&(selT instanceof DtoPairPlus)?(DtoPairPlus)selT:null;

      for (DtoPreTanda tanda : appState.precisionState.prueba.Tandas)
      {
         // With a concrete code, the first tanda matching code, tipo and grupo becomes the
         // selection and the loop stops, so nothing is added to items.
         if ((CCDTanda==0) || (tanda.CCDCOPRUTANDA==CCDTanda))
            if( (tanda.Tipo == this.tipo) && (tanda.CCDGrupo == this.grupo) )
            {
               DtoPairPlus tandaPair= new DtoPairPlus(tanda.CCDCOPRUTANDA, "", tanda.toShortString());
               if (CCDTanda!=0)
               {
                  sel= tandaPair;
                  break;
               }
               else
                  items.add(tandaPair);
            }
      }
      
      //Add "new tanda" option:
      if (App.getWebService().isAvailable())
         items.add(new DtoPairPlus(newTandaCode, "", appState.precisionState.isPrecision()?getString(R.string.a_prec_tiradores_tanda_upd_nuevatanda):getString(R.string.a_prec_tiradores_tanda_upd_nuevatanda_plato)));

      //Add "remove tanda" option:
      items.add(new DtoPairPlus(removeTandaCode, "", appState.precisionState.isPrecision()?getString(R.string.a_prec_tiradores_tanda_upd_sacarlotanda):getString(R.string.a_prec_tiradores_tanda_upd_sacarlotanda_plato)));

      //If "new tanda" gets selected
      if(CCDTanda==newTandaCode)
         sel= new DtoPairPlus(newTandaCode, "", appState.precisionState.isPrecision()?getString(R.string.a_prec_tiradores_tanda_upd_nuevatanda):getString(R.string.a_prec_tiradores_tanda_upd_nuevatanda_plato));
            
      DtoPairPlus[] itemsArray= items.toArray(new DtoPairPlus[0]);
      
      //Show dialog
      if(CCDTanda!=0)
         this.tandaListener.onRuleSelected(this, sel);
      else
      {
         ListDialog tandaPicker = new ListDialog(this, getString(R.string.a_prec_man_tirador_buscar), itemsArray, sel);
         tandaPicker.setSelectListener(this.tandaListener);
         try
         {
            tandaPicker.show();
         }
         catch (Exception e)
         {
         }
      }
   }

   /**
    * A gallery code above 0 switches to lookup mode: only that gallery and section, and only the
    * given puesto, are checked, and the first hit goes straight to galleryListener.onRulePicked
    * with no dialog. Example: (3, 7, 12) yields the pair for puesto 12 of section 7 in gallery 3,
    * if its range holds 12.
    */
   void showPuestoPicker(int CCDGaleria, int CCDSeccion, int puesto)
   {
      if( (this.tandaButton.getTag() == null)
               || (appState.precisionState.prueba.Galerias == null) )
         return;
      
      

      List<DtoPairPlus> items= new ArrayList<DtoPairPlus>();
      DtoPairPlus sel=null;
      
      //Current selection is pre-selected in the dialog
      Object selT= this.tandaPuestoButton.getTag();
      sel= (selT!=null)&&(selT instanceof DtoPairPlus)?(DtoPairPlus)selT:null;
      
      
      //Recorre galerias buscando la que este en cada prueba_tanda 
      galerias: for (DtoPrePruebaGaleria galeria : appState.precisionState.prueba.Galerias)
      {
         if(galeria== null)
            continue;
         
         //Recorre secciones buscando el puesto que coincida con el prueba_tanda
         for (DtoPrePruebaGaleriaSeccion seccion : galeria.Secciones)
         {
            //Si se indica una ccd concreta, se ignora el resto
            if((CCDGaleria>0) && ( (CCDGaleria!=galeria.CCDCOPRUGALERIA) || (CCDSeccion!=seccion.CCDPRUGALERIASECCION) ))
               continue;
            
            // The section's Puestos value is expanded by Rango into the individual puesto numbers
            // that are walked below.
            Rango rango= new Rango(seccion.Puestos);
            List<Integer> lista= rango.getListInt();
            //Recorre puestos
            for (Integer numPuesto : lista)
            {
               //Si se indica un puesto concreto, se ignora el resto
               if((CCDGaleria>0) && (puesto!=numPuesto))
                  continue;
               
               DtoPairPlus puestoPair= new DtoPairPlus();
               puestoPair.Codigo = numPuesto;
               puestoPair.Key1 = galeria.CCDCOPRUGALERIA;
               puestoPair.Key2 = seccion.CCDPRUGALERIASECCION;
               puestoPair.sTitulo = galeria.Descripcion+" "+seccion.Descripcion;
               puestoPair.sCodigo= String.valueOf(numPuesto);
               puestoPair.Texto= "";
               
               //Find if someone's using this puesto
               DtoPreTirador[] tirs= this.shooters;
               // An occupant is a shooter whose tanda for the selected tanda code sits in this
               // gallery at this puesto number. The section is not compared, and the last matching
               // shooter sets Texto and Key4.
               for (DtoPreTirador shooter : tirs)
               {
                  DtoPreTiradorPru pru= shooter.getPruebaSelected();
                  DtoPreTiradorTanda pretanda= (pru==null)?null:pru.getTanda(((DtoPairPlus)this.tandaButton.getTag()).Codigo);                  
                  if ( (pretanda!=null) 
                           && (galeria.CCDCOPRUGALERIA==pretanda.CCDCOPRUGALERIA)
                           && (pretanda.Puesto==numPuesto))
                  {
                     puestoPair.Texto= "["+ shooter.Apellidos + ", "+ shooter.Nombre+"]<BR>";
                     puestoPair.Key4= pru.CCDPRECINS_PRU;
                  }
               }
               
               //If nobody, then puesto is free
               if(MsscUtils.isBlank(puestoPair.Texto))
               {
                  puestoPair.Texto= "<font color='red'>"+ getString(R.string.a_prec_tiradores_tanda_upd_puestovacio)+ "</font><BR>";
                  puestoPair.Key4= 0;
               }
               
               if(CCDGaleria>0)
               {
                  sel= puestoPair;
                  // The labelled break ends all three loops at once, so lookup mode returns the
                  // first matching puesto.
                  break galerias;
               }
               else
                  items.add(puestoPair);
            }
         }
      }
      DtoPairPlus[] itemsArray= items.toArray(new DtoPairPlus[0]);

      //Show dialog
      if(CCDGaleria>0)
         this.galleryListener.onRulePicked(this, null, sel);
      else
      {
         ListDialog tandaPicker = new ListDialog(this, getString(R.string.a_prec_man_tirador_buscar), itemsArray, sel);
         tandaPicker.setItemListener(this.galleryListener);
         try
         {
            tandaPicker.show();
         }
         catch (Exception e)
         {
         }
      }
   
   }
   
   
   /**
    * Restarts the screen by launching its own intent and finishing this instance. The origin extra
    * is rewritten first so it is always present, and false when it was absent.
    */
   public void reload()
   {
      Intent refresh = this.getIntent();
      refresh.putExtra(originExtraKey, refresh.getBooleanExtra(originExtraKey, false));
      this.startActivity(refresh);
      this.finish();
   }
   
   
   
   private RuleSelectListener tandaListener= new PuestoSelectedListener(this);
   private RulePickerListener galleryListener= new PuestoPickListener(this);
   /**
    * Static, so it works with any Context. The progress dialog, the update and the finish callback
    * go together into an UpdateTaskCallback job, which a ReaderTask then executes.
    */
   public static void saveShooterTanda(final Context ctx, DtoPreTiradorTandaUPD upd, final ValueCallback onUpdFinish)
   {
      final ProgressDialog waitDialog = Dialogs.showProgressDialog(ctx, ctx.getString(R.string.app_comu_connect), ctx.getString(R.string.app_comu_dwnld)+" "+ ctx.getString(R.string.a_prec_grabando_tirador), 
          false, false);
      Dialogs.setProgressTextSize(waitDialog);
      
      BackgroundJob job= new UpdateTaskCallback(upd, ctx, onUpdFinish, waitDialog);
      new ReaderTask().execute(job);

   }
   
   

   
   @Override
   public void onPause()
   {
      super.onPause();
      // Stop listening for new NFC intents once the app moves to the background
      if (nfcAdapter != null)
         nfcAdapter.disableForegroundDispatch(this);
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Re-register a receiver for new NFC intents when the app returns to the foreground

      if (nfcAdapter != null)
         if (nfcAdapter.isEnabled())
         {
            // Null filters and tech lists act as a wildcard, so every tag discovered while this
            // screen is in front is sent to it.
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
            showMessage(getString(R.string.app_nfc_ok), Color.BLUE);
         }
         else
            runOnUiThread(new NfcDisabledRunnable(this));
      else
         runOnUiThread(new NfcMissingRunnable(this));
   }

   /**
    * The tag is read on an NfcReadThread so the UI thread is not blocked; results come back
    * through ReaderEventListener.
    */
   @Override
   public void onNewIntent(Intent intent)
   {
      // This method gets called when a new NFC tag has been discovered
      new NfcReadThread(this, intent, new ReaderEventListener(this)).start();
   }

   
   /**
    * runOnUiThread runs the update at once on the UI thread and posts it from any other thread, so
    * this can be called from background work such as the NFC reader.
    */
   final void showMessage(final String msg, final int color)
   {
      this.runOnUiThread(new TextColorRunnable(this, msg, color));
   }
}
