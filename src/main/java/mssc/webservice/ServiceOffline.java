/*
 * Keeps track of whether the web service can be reached, and sends data recorded while offline
 * back to it. A status thread built from syncRunnable works alongside the public methods. They
 * share the connection state, the stopped and syncing flags, the static enabled flag and the
 * pendingSync counts. markChanged raises changed whenever what the screen shows may differ.
 * prepareCompetition downloads the current competition into the local repository with enabled set,
 * which makes every sync step stand aside. refreshPendingSync re-reads the pending counts and can
 * start a ServiceSyncTask thread. runSync sends each kind of pending record in a fixed order and
 * marks in the repository only what the server accepted.
 */
package mssc.webservice;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoActa;
import aig.mssc.webservice.datos.DtoCompeticion;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoSync;
import aig.mssc.webservice.datos.DtoTiradorCheck;
import aig.mssc.webservice.datos.DtoTiradorDetalle;
import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierre;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;
import app.selvebex.widget.ScreenReceiver;
import aig.mssc.database.DatabaseHelper;
import aig.mssc.database.DbOperation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Date;

/**
 * Works both as a bound service, since onBind returns a ServiceBinder around this instance, and as
 * a started one, since a tap on its notification restarts it through onStartCommand.
 */
public class ServiceOffline extends Service {
    
    /**
     * Name of the status-loop thread; resumeThread gives the same name to a replacement thread.
     */
    private static String THREAD_NAME = "mssc.main.ServiceOffline";
    /**
     * Name of the thread that runs ServiceSyncTask. refreshPendingSync looks for a live thread
     * with this name and starts no second one while it finds one.
     */
    private static String SYNC_THREAD_NAME = "mssc.main.ServiceOffline.com";
    
    /**
     * One id serves notifyUser and the cancel in stop, so each new notice replaces the last one
     * and stop removes whichever is showing.
     */
    private static int NOTIFICATION_ID = R.layout.main;
    
    /**
     * Extra key whose value "OPENACTIVITY" is put on the notification's tap intent by notifyUser
     * and checked by onStartCommand.
     */
    private final String extraKey = "KNOTIFY_EXTRA";
    
    /**
     * Channel id registered in notifyUser on API 26 and later.
     */
    private static final String CHANNEL_ID = "mssc.offline";
    
    /**
     * Thread that runs syncRunnable. resumeThread replaces it only after it has ended, and stop
     * interrupts it.
     */
    Thread syncThread;
    /**
     * Receives screen on and screen off broadcasts. It is registered in onCreate and unregistered
     * in stop.
     */
    ScreenReceiver screenReceiver;
    /** Opened when the service is stopped.
     */
    private ConditionVariable wakeCondition;
    /**
     * Fetched in onCreate; notifyUser posts through it and stop cancels through it.
     */
    NotificationManager notificationManager;
    /**
     * Starts as NONE, which isOffline treats as online. updateConnectionState only moves between
     * ONLINE and OFFLINE, so leaving NONE takes a direct setConnectionState call.
     */
    ConnectionState state = ConnectionState.NONE;
    
    
    /** Set once the service has been stopped.
     */
    volatile boolean stopped = false;
    /** To see if we are actually syncing data 
     **/
    public boolean syncing = false;
    /** Set when the displayed data should be refreshed 
     **/
    boolean changed = false;
    
    /**
     * Pending-data counts from the repository's getSyncStatus. It starts as an empty DtoSync, so
     * it is non-null, and refreshPendingSync and the end of runSync replace it.
     */
    DtoSync pendingSync = new DtoSync();
    int counter = 0;
    
    /**
     * Only a start that carries the OPENACTIVITY extra, which comes from a tap on the
     * notification, does work here: it brings the class the app reports as its top activity back
     * to the front. Every start, with or without the extra, then takes the base Service result.
     */
    @Override public int onStartCommand(Intent arg0, int arg1, int arg2) {
        if(arg0 != null && "OPENACTIVITY".equals(arg0.getStringExtra(extraKey))){
            String activity = App.getTopActivityClass(App.getContext());
            if(!MsscUtils.isBlank(activity)){
                try {
                  // The activity is looked up by its class name. A name that does not resolve
                  // throws, and the catch below prints that and opens nothing.
                  Intent intent = new Intent(App.getContext(), Class.forName(activity));
                  // NEW_TASK is needed because the activity is started from a Service context, not
                  // an Activity; SINGLE_TOP reuses the instance when it is already on top, so no
                  // copy is stacked.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  startActivity(intent);
                } catch (Exception e) {
                  e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(arg0, arg1, arg2);
    }
    
    /** Set while the competition data is being prepared; the sync steps are skipped meanwhile.
     **/
    private static boolean enabled = true;
    /**
     * Static, so every instance and any caller of the static accessors read the same flag. runSync
     * checks it between steps and refreshPendingSync checks it before reading counts.
     */
    public static boolean isEnabled() { return enabled;}
    /**
     * prepareCompetition sets this to true for the length of a download and back to false on every
     * exit path.
     */
    public static void setEnabled(boolean enabled) {ServiceOffline.enabled = enabled;}
    /**
     * Status-loop runnable holding this service; onCreate and resumeThread run it on syncThread.
     */
    private Runnable syncRunnable = new OfflineStatusLoop(this);
   
    /**
     * Reports pending data only when the counts say so and the service is not offline. A null
     * pendingSync gives false instead of throwing.
     */
    public boolean hasPendingData() {
        return pendingSync != null && pendingSync.hayDatosPendientes() && !isOffline();
    }
    
    @Override
    public void onCreate() {
        // Fetched before the thread starts, so that notifyUser and stop find it set.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so that isOffline does not report offline just because an earlier stop set the
        // flag.
        stopped = false;
        // create the status thread and run it
        syncThread = new Thread(null, syncRunnable, THREAD_NAME);
        // Closed at first and opened by stop, which releases anything blocked on it. It is created
        // before the thread starts, so the loop never sees it null.
        wakeCondition = new ConditionVariable(false /* initially closed */ );
        syncThread.start();
        // register screen receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        // Paired with the unregisterReceiver in stop.
        registerReceiver(screenReceiver, filter);
        super.onCreate();
    }

    /**
     * Clears stopped so isOffline can report online again. A new status thread starts only when
     * the old one has ended, so repeated calls never run two loops at once.
     */
    public void resumeThread () {
        stopped = false;
        if (!syncThread.isAlive()) {
            syncThread = new Thread(null, syncRunnable, THREAD_NAME);
            syncThread.start();
        }
    }

    /** Tells the worker that the service is no longer in use and that
     * it should stop as soon as possible.
     */
    public void stop() {
        // Set first so isOffline turns true at once, and the sync loops in runSync break at their
        // next isOffline check.
        stopped = true;
        // Removes the notification, which carries FLAG_NO_CLEAR and so would otherwise stay.
        notificationManager.cancel(NOTIFICATION_ID);

        try {
            if (syncThread != null) {
                // Interrupting wakes the thread from a sleep or a blocking wait so it can see
                // stopped.
                syncThread.interrupt();
            }
            if(screenReceiver != null){
                // Unregistering a receiver that is already unregistered throws
                // IllegalArgumentException, for example when onDestroy calls stop after an earlier
                // stop. The catch below absorbs that.
                unregisterReceiver(screenReceiver);
            }
        }
        catch (Exception ex) {
            // silence is golden.
        }

        // Wake anything waiting on the condition.
        wakeCondition.open();
    }
     
    /**
     *  Flags the displayed data as changed.
     **/
   final void markChanged() {this.changed = true;}
    
    /**
     * Runs the same shutdown as an explicit stop before the base teardown.
     */
    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
    
    /** 
     *  Sends the data stored while offline to the web service.
     **/
     public boolean runSync() {
         
         // Runs only when not offline and a repository is present. Otherwise it returns false and
         // leaves the flags unchanged.
         if(!isOffline() && App.getRepository() != null) {
             // Raised before any network work so the screen can show that a sync is under way; the
             // finally resets both flags.
             this.markChanged();
             this.syncing = true;
         
             try {
                 // 0 means there is no valid state or competition. Nothing is sent then, but
                 // pendingSync is left alone and the finally still runs.
                 int CCDCompeticion = getCompeticionId();
                 if(CCDCompeticion > 0){
                     // The competition type is read once at the start, so each step in this pass
                     // follows the same type even if the state changes during the pass.
                     boolean isRC = isRC();
                     boolean isPrec = isPrecision();
                     boolean isPlato= isPlato();
                     
                     if(isRC){
                         // [1] CHEQUEO DE TIRADORES
                         DtoTiradorCheck[] checks = App.getRepository().getPendingChecks(CCDCompeticion);
                         if(checks != null && checks.length > 0){
                             // Unlike the later steps, this one leaves the whole method when
                             // offline or while a download is in progress. The finally still
                             // clears syncing, and the remaining steps wait for the next call.
                             if(isOffline() || isEnabled()) return false;
                             // Every pending check goes in one request. When it succeeds, the
                             // whole array is passed to markChecksSynced.
                             DtoResultado result = new WebServiceClient().checkTiradoresEscuadra(checks, true);
                             if(result != null && result.Error == 0 && result.Correctas > 0){
                                 App.getRepository().markChecksSynced(CCDCompeticion, checks);
                             }
                         }
                         
                         // [2] SINCRONIZACIÓN DE RESULTADOS DE STAGES [RC]
                         if(!isOffline() && !isEnabled()){
                             // The flags are read again after the fetch, because a connection
                             // change during the fetch should stop the upload.
                             DtoStageResultado[] stageResultados = App.getRepository().getStageResults(CCDCompeticion);
                             if(!isOffline() && stageResultados != null && stageResultados.length > 0){
                                 WebServiceClient webService = new WebServiceClient();
                                 int correctas = 0;
                                 // Results go one per request. Each accepted one gets _syncok
                                 // before the whole array is handed to markResultadosSynced.
                                 for (DtoStageResultado stageResultado : stageResultados) {
                                     // Stops early if the service goes offline or a download
                                     // starts. For example, with 5 results, 3 accepted and then a
                                     // drop, correctas is 3 and the array is still marked, with 3
                                     // entries flagged.
                                     if(isOffline() || isEnabled()) break;
                                     DtoResultado result2 = webService.saveTiradorResultado(stageResultado, true);
                                     if(result2 != null && result2.Error == 0 && result2.Correctas > 0){
                                         stageResultado._syncok = true;
                                         correctas++;
                                     }                     
                                 }
                                 if(correctas > 0){
                                     App.getRepository().markResultadosSynced(CCDCompeticion, stageResultados);
                                 }
                             }
                         }
                         
                         // [3] SINCRONIZACIÓN DE FIRMAS [RC]
                         if(!isOffline() && !isEnabled()){
                             // Each signature is later marked by its own CCDINC, not as an array.
                             DtoPreFirma[] firmas = App.getRepository().getFirmas(CCDCompeticion, true);
                             if(!isOffline() && firmas != null && firmas.length > 0){
                                 WebServiceClient webService = new WebServiceClient();
                                 DtoActa acta = new DtoActa();
                                 acta.firmas = firmas;
                                 acta.OrigenOFFLINE = true;
                                 // All signatures go in one acta. Success needs Error 0 and
                                 // Correctas > 0, and then every signature in the batch is
                                 // marked.
                                 DtoResultado result3 = webService.saveActa(acta, true);
                                 if (result3 != null && result3.Error == 0 && result3.Correctas > 0) {
                                     for (DtoPreFirma firma : firmas) {
                                         // Marks each signature of the accepted acta by its
                                         // CCDINC, one repository call apiece.
                                         App.getRepository().markFirmaSynced(CCDCompeticion, firma.CCDINC, true);
                                     }
                                 }
                             }
                         }
                     }
                     
                     // Precision and plato competitions share this sequence. The steps run in
                     // order, and only after 1 to 6 does step 7 look at the counts again.
                     if(isPrec || isPlato) {
                        // 1 CHEQUEO DE TIRADORES
                        if (!isOffline() && !isEnabled()) {
                            DtoPreTiradorCheck[] checks = App.getRepository().getPendingTiradorChecks(CCDCompeticion);
                            if (!isOffline() && checks != null && checks.length > 0) {
                                // All pending shooter checks go in one request. When it succeeds,
                                // the whole array is passed to markTiradorChecksSynced.
                                DtoResultado result = new WebServiceClient().checkPreTiradores(checks, true);
                                if (result != null && result.Error == 0 && result.Correctas > 0) {
                                    App.getRepository().markTiradorChecksSynced(CCDCompeticion, checks);
                                }
                            }
                        }
                        
                        // 2 SINCRONIZACIÓN DE TIRADORES ASIGNADOS a tandas
                        if (!isOffline() && !isEnabled()) {
                            DtoPreTiradorTandaUPD[] upds = App.getRepository().getPendingTiradorTandaUpds(CCDCompeticion);
                            if (!isOffline() && upds != null && upds.length > 0) {
                                WebServiceClient webService = new WebServiceClient();
                                int correctas = 0;
                                for (DtoPreTiradorTandaUPD upd : upds) {
                                    // In this and the following loops only isOffline ends the loop
                                    // early; a download starting mid-loop does not.
                                    if (isOffline()) break;
                                    // One request per tanda update. Accepted ones get _syncok and
                                    // are counted so the array is marked only if at least one was
                                    // accepted.
                                    DtoResultado result2 = webService.updatePreTiradorTanda(upd, true);
                                    if (result2 != null && result2.Error == 0 && result2.Correctas > 0) {
                                        upd._syncok = true;
                                        correctas++;
                                    }
                                }
                                if (correctas > 0) {
                                    App.getRepository().markTiradorTandaUpdsSynced(CCDCompeticion, upds);
                                }
                            }
                        }
                        
                         // 3. SINCRONIZACIÓN DE RESULTADOS GRABADOS
                         if (!isOffline() && !isEnabled()) {
                             DtoPreResultadoGrabar[] grabars = App.getRepository().getPendingResultados(CCDCompeticion);
                             if (!isOffline() && grabars != null && grabars.length > 0) {
                                 WebServiceClient webService = new WebServiceClient();
                                 int correctas = 0;
                                 for (DtoPreResultadoGrabar grabar : grabars) {
                                     if (isOffline()) break;
                                     // Each saved result is sent with the competition id. The same
                                     // overload of markResultadosSynced used for RC stages then
                                     // receives this array type.
                                     DtoResultado result2 = webService.savePreResultado(CCDCompeticion, grabar, true, false);
                                     if (result2 != null && result2.Error == 0 && result2.Correctas > 0) {
                                         grabar._syncok = true;
                                         correctas++;
                                     }
                                 }
                                 if (correctas > 0) {
                                     App.getRepository().markResultadosSynced(CCDCompeticion, grabars);
                                 }
                             }
                         }
                     
                         // 4. SINCRONIZACIÓN DE TIRADORES ASIGNADOS a PRUEBAS
                         if (!isOffline() && !isEnabled()) {
                             DtoPreTiradorPru[] prus = App.getRepository().getPendingTiradorPrus(CCDCompeticion);
                             if (!isOffline() && prus != null && prus.length > 0) {
                                 WebServiceClient webService = new WebServiceClient();
                                 int correctas = 0;
                                 for (DtoPreTiradorPru pru : prus) {
                                     if (isOffline()) break;
                                     // One request per shooter-to-prueba assignment, with the same
                                     // rule: only accepted entries get _syncok.
                                     DtoResultado result2 = webService.savePreTirador(pru, true);
                                     if (result2 != null && result2.Error == 0 && result2.Correctas > 0) {
                                         pru._syncok = true;
                                         correctas++;
                                     }
                                 }
                                 if (correctas > 0) {
                                     App.getRepository().markTiradorPrusSynced(CCDCompeticion, prus);
                                 }
                             }
                         }
                     
                         // 5. SINCRONIZACIÓN DE TANDAS CERRADAS
                         if (!isOffline() && !isEnabled()) {
                             DtoPreTandaCierre[] cierres = App.getRepository().getPendingTandaCierres(CCDCompeticion);
                             if (!isOffline() && cierres != null && cierres.length > 0) {
                                 WebServiceClient webService = new WebServiceClient();
                                 int correctas = 0;
                                 for (DtoPreTandaCierre cierre : cierres) {
                                     if (isOffline()) break;
                                     // A tanda is closed on the server by its prueba code and
                                     // tanda code alone, not by the whole record.
                                     DtoResultado result2 = webService.closePreTanda(cierre.CCDCOPRU, cierre.CCDCOPRUTANDA, true);
                                     if (result2 != null && result2.Error == 0 && result2.Correctas > 0) {
                                         cierre._syncok = true;
                                         correctas++;
                                     }
                                 }
                                 if (correctas > 0) {
                                     App.getRepository().markTandaCierresSynced(CCDCompeticion, cierres);
                                 }
                             }
                         }
                     
                         // 6. SINCRONIZACIÓN DE FIRMAS DE CIERRES DE TANDAS
                         if (!isOffline() && !isEnabled()) {
                             // The signatures of tanda closures are marked one by one, by _CCDINC,
                             // as each is accepted, so earlier successes stay marked even if a
                             // later one fails or the loop breaks.
                             DtoPreTandaCierreFirma[] firmasTanda = App.getRepository().getPendingTandaCierreFirmas(CCDCompeticion);
                             if (!isOffline() && firmasTanda != null && firmasTanda.length > 0) {
                                 WebServiceClient webService = new WebServiceClient();
                                 for (DtoPreTandaCierreFirma firmaT : firmasTanda) {
                                     if (isOffline()) break;
                                     DtoResultado result2 = webService.closePreTandaFirma(firmaT, false);
                                     if (result2 != null && result2.Error == 0 && result2.Correctas > 0) {
                                         App.getRepository().markTandaCierreDetSynced(CCDCompeticion, firmaT._CCDINC);
                                     }
                                 }
                             }
                         }
                     
                         // 7. Cierre de pruebas, solo si no quedan resultados ni tiradores pendientes
                         if (!isOffline() && !isEnabled()) {
                             // Closing a prueba waits until the repository reports no pending
                             // precision results and no pending shooters. For example,
                             // ResultadosPrec of 2 skips this step and leaves the closures for a
                             // later pass, after steps 1 to 6 have cleared those counts.
                             DtoSync retorno = App.getRepository().getSyncStatus(CCDCompeticion, isRC);
                             if (retorno != null && retorno.ResultadosPrec == 0 && retorno.TiradoresPrec == 0) {
                                 DtoPrePruebaCerrar[] cerraradas = App.getRepository().getPendingPruebaCerrars(CCDCompeticion);
                                 if (!isOffline() && cerraradas != null && cerraradas.length > 0) {
                                     WebServiceClient webService = new WebServiceClient();
                                     int correctas = 0;
                                     for (DtoPrePruebaCerrar pru : cerraradas) {
                                         if (isOffline()) break;
                                         // One request per pending prueba closure. Accepted ones
                                         // are flagged, then the array is marked once if any
                                         // succeeded.
                                         DtoResultado result3 = webService.closePreEtapa(pru, true);
                                         if (result3 != null && result3.Error == 0 && result3.Correctas > 0) {
                                             pru._syncok = true;
                                             correctas++;
                                         }
                                     }
                                     if (correctas > 0) {
                                         App.getRepository().markPruebaCerrarsSynced(CCDCompeticion, cerraradas);
                                     }
                                 }
                             }
                         }
                     }
                    //UPDATE_UI
                    pendingSync = App.getRepository().getSyncStatus(CCDCompeticion, isRC);
                 }
                
                 return false;
             }
             catch (Exception ex) {
                // An exception skips every step after the failing one. Data not yet marked stays
                // pending for the next run.
                MsscUtils.logException(ex);
             }
             finally {
                // Runs on every exit after the flags were raised, including the early return in
                // step 1 and an exception, so syncing never stays true.
                syncing = false;
                markChanged();
            }
         }
         
         return false;
     }

    /**
     * Returns 0 when there is no valid state or no competition, which callers take as no
     * competition.
     */
    private int getCompeticionId(){
        AppState state = App.getValidState();
        int CCDCompeticion = state != null && state.competition != null ? state.competition.CCDCompeticion : 0;
        return CCDCompeticion;
    }

    /**
     * Each type check reads the current valid state fresh and returns false without a competition,
     * so at most the type flags that competition reports are true.
     */
    private boolean isRC(){
        AppState state = App.getValidState();
        return state != null && state.competition != null ? state.competition.esRC() : false;
    }

    private boolean isPrecision(){
    	AppState state = App.getValidState();
    	return state != null && state.competition != null ? state.competition.esPrecision() : false;
    }

    private boolean isPlato(){
        AppState state = App.getValidState();
        return state != null && state.competition != null ? state.competition.esPlato() : false;
    }
    
    /**
     * Does nothing without a competition or while a download holds enabled. Otherwise it replaces
     * pendingSync and raises changed only if the total moved; for example, going from 4 to 2
     * pending items raises it, and staying at 4 does not.
     */
    public void refreshPendingSync() {
        int CCDCompeticion = getCompeticionId();
        if (CCDCompeticion > 0 && !isEnabled()) {
            int prevPendingData = pendingSync.getTotales();
            pendingSync = App.getRepository().getSyncStatus(CCDCompeticion, isRC());
            if (prevPendingData != pendingSync.getTotales()) {
                markChanged();
            }
            // Lanza la sincronización si hay datos pendientes y no hay otra en curso
            if (pendingSync.hayDatosPendientes() && !isOffline()) {
                if (!isOffline()) {
                    // Starts a ServiceSyncTask only when the repository exists, syncing is false
                    // and no thread named SYNC_THREAD_NAME is found.
                    if (App.getRepository() != null && !syncing && MsscUtils.findThreadByName(SYNC_THREAD_NAME) == null) {
                        new Thread(new ServiceSyncTask(this), SYNC_THREAD_NAME).start();
                    }
                }
            }
        }
    }
    
     @Override
    public IBinder onBind(Intent intent) {
        // A new ServiceBinder wrapping this service is built on each bind.
        return new ServiceBinder<>(this);
    }
    
    /**
     * Same notice with no text added after the resource message.
     */
    final void notifyUser(int resId , int messageId){
        notifyUser(resId, messageId, "");
    }
    
    
    /**
     * Builds and posts the ongoing connection-mode notice. Its text is the resource text of
     * messageId followed by message, and tapping it sends an intent back to this service.
     */
    final void notifyUser(int resId , int messageId, String message) {

        String text = getText(messageId) + message;

        // inscribimos una intencion osea un "evento" a ejecutar en caso de que clickemos en la notificación 
        final Intent intent = new Intent(this, ServiceOffline.class);
        intent.putExtra(extraKey, "OPENACTIVITY");
        // The PendingIntent targets this service, so a tap arrives in onStartCommand. API 31 and
        // later require an explicit mutability flag, and FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing one.
        PendingIntent contentIntent = PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));

        // inicializamos la notificación preparándonos para el aviso
        NotificationCompat.Builder nb = new
                        NotificationCompat.Builder(this);
        nb.setContentIntent(contentIntent).setSmallIcon(resId).setTicker(text)
                .setWhen(System.currentTimeMillis()).setAutoCancel(false)
                .setContentTitle(getString(R.string.serv_mssc_modo_conex))
                .setContentText(text);
        // Built with the compat builder first; on API 26 and later it is rebuilt below to carry a
        // channel.
        Notification n = nb.getNotification();
        // From API 26 a notification is shown only in a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists creates nothing new, so calling this on
            // every notice is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.serv_mssc_modo_conex), NotificationManager.IMPORTANCE_LOW));
            // recoverBuilder rebuilds a framework builder from the built notification, which
            // allows the channel id to be set on the same content.
            n = Notification.Builder.recoverBuilder(this, n).setChannelId(CHANNEL_ID).build();
        }
        // FLAG_NO_CLEAR keeps the notice through the user's clear-all. Only the cancel in stop or
        // a replacement with the same id removes it.
        n.flags |= Notification.FLAG_NO_CLEAR;
         // Reusing NOTIFICATION_ID replaces any notice already shown instead of adding a second
         // one.
         notificationManager.notify(NOTIFICATION_ID, n);
    }

    /**
     * Raises changed even when the new state equals the old one. updateConnectionState avoids that
     * by calling it only on a real transition.
     */
    public void setConnectionState(ConnectionState state) {
        this.state = state;
        markChanged();
    }
    
    /**
     * Descarga la información de la competición y la guarda para su uso offline.
     * @return true si la descarga ha sido completa
     */
    public boolean prepareCompetition(){
        // Runs only for a competition that is not finished, while the service is not offline. Any
        // other case goes straight to the final return false.
        AppState state = App.getValidState();
        if(state != null && state.competition != null && !state.competition.finalizada && !isOffline()){
            try {
                // While this is true, runSync and refreshPendingSync leave the repository alone,
                // so they do not read data that is half replaced.
                setEnabled(true);
                syncing = true;
                markChanged();
                boolean result = true;
                // One timestamp, taken before any download, is passed to every deleteRows call
                // below.
                long currentTime = new Date().getTime();

                DtoCompeticion competition = state.competition;
                App.getRepository().saveCompeticion(competition);

                WebServiceClient ws = new WebServiceClient();
                // This client is set with offlineFallback off and three retries, and every request
                // of the download goes through it.
                ws.offlineFallback = false;
                ws.retries = 3;
                DatabaseHelper helper = App.getRepository().getDatabase();
                if(helper != null){
                    // The rules table gets its deleteRows call whether or not the later fetches
                    // succeed.
                    helper.deleteRows("TCOMPETICIONES_RULES", DbOperation.FECHA, -1, currentTime);
                }
                if(competition.esRC()){
	                // A missing stage clears result but the loop goes on, so the rest of the data
	                // is still fetched; one failure anywhere makes the method return false.
	                for (DtoPair stagePair : state.competition.Stages) {
	                    DtoStage stage = ws.getStage(stagePair.Codigo);
	                    if(stage == null) result = false;
	                }
	                // PREMATCH
	                DtoTiradorDetalle[] oficialesPrematch = ws.getTiradoresDetalleAndPrefetch(state.competition.CCDCompeticion, 0, 0, true, state.competition.getArbitroActualNStagesPreMatch());
	                // Prematch officials are fetched with squad 0, and then each listed prematch
	                // squad is fetched separately.
	                if(oficialesPrematch == null) result = false;
	                
	                // PREMATCH por escuadras
	                if(competition.EscuadrasTotal_Shooter_PreMacth_list != null){
	                	// Runs only when the prematch squad list exists; each squad code in it
	                	// gets its own fetch.
	                	for (int scua : competition.EscuadrasTotal_Shooter_PreMacth_list) {
	                		DtoTiradorDetalle[] tiradoresPrematch = ws.getTiradoresDetalleAndPrefetch(state.competition.CCDCompeticion, 0, scua, true, state.competition.getArbitroActualNStagesPreMatch());
	                		if(tiradoresPrematch == null) result = false;
	                	}
	                }
	                
	                // MATCH
	                DtoTiradorDetalle[] tiradoresMatch = ws.getTiradoresDetalleAndPrefetch(state.competition.CCDCompeticion, 0, 0, false, state.competition.getArbitroActualNStagesMatch());
	                // Match shooters for squad 0 first, then each listed match squad, in the same
	                // pattern as prematch.
	                if(tiradoresMatch == null) result = false;
	                
	                // MATCH por escuadras
	                if(competition.EscuadrasTotal_Shooter_list != null){
	                	for (int scua : competition.EscuadrasTotal_Shooter_list) {
	                		DtoTiradorDetalle[] tiradoresMatch2 = ws.getTiradoresDetalleAndPrefetch(state.competition.CCDCompeticion, 0, scua, false, state.competition.getArbitroActualNStagesMatch());
	                		if(tiradoresMatch2 == null) result = false;
	                	}
	                }
                
                    // The four RC tables get their deleteRows call only when every RC fetch above
                    // returned data.
                    if(result){
	                    if(helper != null){
	                        helper.deleteRows("TCOMPETICIONES_STAGES_ELE", DbOperation.FECHA, -1, currentTime);
	                        helper.deleteRows("TCOMPETICIONES_DIVISIONES", DbOperation.FECHA, -1, currentTime);
	                        helper.deleteRows("TCOMPETICIONES_STAGES", DbOperation.FECHA, -1, currentTime);
	                        helper.deleteRows("TCOMPETICIONES_TIRADORES", DbOperation.FECHA, -1, currentTime);
	                    }
	                }
                }
                
                if(competition.esPrecision() || competition.esPlato()){
                	DtoPreTirador[] tiradores = null;
                	// Comprobar en pruebas
                	if(competition.Pruebas != null && competition.Pruebas.length > 0) {
                        // Precision shooters are fetched only when the competition has at least
                        // one prueba.
                        tiradores = ws.getPreTiradores(0, 0, 0, 0, true, true);
                    }
                    
                	// No fetch in this branch sets result to false. This block therefore follows
                	// whatever the RC branch decided, and is always entered for a competition that
                	// is not also RC.
                	if(result){
                		if(helper != null){
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_FASES", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_FASES_SERIES", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_GAL", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_GAL_SEC", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_TANDAS", DbOperation.FECHA, -1, currentTime);
                			helper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_TANDAS_GRUPOS", DbOperation.FECHA, -1, currentTime);
                            // The three shooter tables are included only when the fetch above
                            // returned at least one shooter.
                            if(tiradores != null && tiradores.length > 0){
                    			helper.deleteRows("TCOMPETICIONES_PREC_TIRADORES", DbOperation.FECHA, -1, currentTime);
                    			helper.deleteRows("TCOMPETICIONES_PREC_TIRADORES_PRU", DbOperation.FECHA, -1, currentTime);
                    			helper.deleteRows("TCOMPETICIONES_PREC_TIRADORES_TANDAS", DbOperation.FECHA, -1, currentTime);
                            }
                		}
                	}
                }
                // Reached on both success and failure of the fetches, so the competition is marked
                // downloaded either way; the return value tells the two apart.
                App.getRepository().markDownloaded(competition.CCDCompeticion);
                syncing = false;
                setEnabled(false);
                markChanged();
                return result;
            } catch (Exception e) {
                // An exception logs and falls through to the final return false; the finally has
                // already reset the flags.
                MsscUtils.logException(e);
            } finally {
            	// Guarantees the download flags are cleared even when an exception interrupts the
            	// work above.
            	syncing = false;
            	setEnabled(false);
            }
        }
        
        // Covers the skipped case and the exception path, so enabled is never left true here.
        setEnabled(false);
        return false;
    }
    
    
    
    /** Builds an HTML summary of the competition data stored offline. */
    public String buildSummaryHtml(){
        
        // The competition is found again by the localizador fields of the current state. Any
        // exception is logged and whatever was appended so far is returned.
        AppState state = App.getValidState();
        StringBuilder summary = new StringBuilder();
        try {
            int CCDCompeticion = App.getRepository().findCompeticionByLocalizador(state.subtitle, state.label);
            DtoCompeticion competition = App.getRepository().loadCompeticion(CCDCompeticion);
            
            if (competition != null) {
                
                summary.append("<big>" + competition.Competicion);
                summary.append("</big><br>");
                if(competition.esRC()){
	                    
	                    // Text is HTML for a rich-text view: big marks headings, and the numeric
	                    // entities draw bullets and arrows.
	                    summary.append( competition.EscuadrasTotal);
	                    summary.append(" ");
	                    summary.append(getString(R.string.serv_escuadras_en_match));
	                    
	                    if(competition.EscuadrasTotal_PreMacth > 0){
	                        summary.append(competition.EscuadrasTotal_PreMacth);
	                        summary.append(" ");
	                        summary.append(getString(R.string.serv_escuadras_en_prematch));
	                    }
	                    summary.append("<br>");
	                    summary.append( competition.StagesTotal);
	                    summary.append(" stages.");
	                    summary.append("<br>");
	                    summary.append(App.getRepository().countArbitros(competition.CCDCompeticion));
	                    summary.append(" ");
	                    summary.append(getString(R.string.serv_arbitros_con_localizador));
	                    summary.append("<br>");
	                    
	                    
	                    summary.append("<big>&#9679;&nbsp;STAGES</big>");
	                    for (DtoPair stagePair : state.competition.Stages) {
	                        DtoStage stage = App.getRepository().loadStage(stagePair.Codigo);
	                        if (stage != null) {
	                            summary.append("<br><big>&nbsp;&#9655;&nbsp;" + "Nº ");
	                            summary.append( stage.Numero);
	                            summary.append("</big> ");
	                            summary.append( stage.toString_details());
	                        }
	                    }
	                    
	                    if(competition.EscuadrasTotal_PreMacth > 0){
	                        summary.append("<br><big>&#9679;&nbsp;" + getString(R.string.serv_escuadras) + " PREMATCH</big>");
	                        // Runs from 0 to the total inclusive, so EscuadrasTotal_PreMacth of 3
	                        // queries squads 0, 1, 2 and 3. Squad 0 is labelled with the short
	                        // form for shooters outside a squad, and squads with no shooters are
	                        // left out.
	                        for (int scua = 0; scua <= competition.EscuadrasTotal_PreMacth; scua++) {
	                            
	                            DtoTiradorDetalle[] iradores = App.getRepository().getTiradores(CCDCompeticion, scua , 0, true);
	                            if(iradores != null && iradores.length != 0){
	                                
	                                summary.append("<br>");
	                                summary.append("<big>&nbsp;&#9655;&nbsp;");
	                                if(scua == 0){
	                                    summary.append(getString(R.string.adap_tiradores_fueraescuadra_abreviatura));
	                                }else{
	                                    summary.append("Nº " + String.valueOf(scua));
	                                }
	                                summary.append(" &#9654; ");
	                                summary.append( getString(R.string.serv_tiradores));
	                                summary.append(":</big> ");
	                                summary.append( iradores.length);
	                            }
	                        }
	                    }
	                    
	                    summary.append("<br><big>&#9679;&nbsp;" + getString(R.string.serv_escuadras)+ " MATCH</big>");
	                    // Same walk over match squads: 0 through EscuadrasTotal inclusive, with
	                    // empty squads left out.
	                    for (int scua = 0; scua <= competition.EscuadrasTotal; scua++) {
	                        
	                        DtoTiradorDetalle[] iradores = App.getRepository().getTiradores(CCDCompeticion, scua, 0, false);
	                        if(iradores != null && iradores.length != 0){
	                            
	                            summary.append( "<br>");
	                            summary.append("<big>&nbsp;&#9655;&nbsp;");
	                            if(scua == 0){
	                                summary.append(getString(R.string.adap_tiradores_fueraescuadra_abreviatura));
	                            }else{
	                                summary.append("Nº " + String.valueOf(scua));
	                            }
	                            summary.append( " &#9654; ");
	                            summary.append(getString(R.string.serv_tiradores));
	                            summary.append(":</big> ");
	                            summary.append( iradores.length);
	                        }
	                    }
	                    
                }
                
                if((competition.esPrecision() || competition.esPlato()) && competition.Pruebas != null){
                    for (DtoPrePrueba pru : competition.Pruebas) {
                        summary.append("<br>");
                        summary.append("<big>&#9679;&nbsp;" + pru.Descripcion + "</big>");
                        
                        summary.append("<br>&nbsp;&#9655;&nbsp;");
                        // The label depends on the competition type, with a separate string for
                        // plato.
                        summary.append(getString(competition.esPrecision() ? R.string.l_prec_tirador_details_tandas : competition.esPlato() ? R.string.l_prec_tirador_details_tandas_plato : 0));
                        summary.append(" ");
                        summary.append(pru.Tandas != null ? pru.Tandas.length : 0);
                        
                        // Plato pruebas show no phase line; others show the upper-cased phase
                        // name, using the state's language, with an "S" added.
                        if(!competition.esPlato()){
                            summary.append("<br>&nbsp;&#9655;&nbsp;");
                            summary.append(getString(R.string.l_pre_prueba_nombrefase).toUpperCase(state.language));
                            summary.append("S ");
                            summary.append(pru.Fases != null ? pru.Fases.length : 0);
                        }
                        
                        summary.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + getString(R.string.a_offline_instotales) +" &#9654; ");
                        // The same repository count is called with the flag false here and true on
                        // the next line, each under its own label.
                        summary.append(App.getRepository().countPruebasWithoutTanda(competition.CCDCompeticion, pru.CCDCOPRU, false));
                        
                        summary.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + getString(R.string.a_offline_inssinasignar) +" &#9654; ");
                        summary.append(App.getRepository().countPruebasWithoutTanda(competition.CCDCompeticion, pru.CCDCOPRU, true));
                    }
                }
                
                
                // The pending block is added only when the repository reports data still to send;
                // its detail text comes from DtoSync.toString.
                DtoSync sync = App.getRepository().getSyncStatus(competition.CCDCompeticion, state.competition.esRC());
                if(sync.hayDatosPendientes()){
                    summary.append("<br> ");
                    summary.append(getString(R.string.serv_datos_pendientes_de_comunicar));
                    summary.append("<br>");
                    summary.append(sync.toString());
                }
                summary.append("<br>");
                summary.append("<br>");
                
            }
            
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        
        return summary.toString();
    }
    
    
    
    /**
     * For a finished competition the network is not tested, and an ONLINE service is moved to
     * OFFLINE. Otherwise the test result decides the move.
     */
    final void updateConnectionState(){
        
        AppState state = App.getValidState();
        if(state != null && state.competition != null && state.competition.finalizada){
            
            if(this.state.equals(ConnectionState.ONLINE)){
                setConnectionState(ConnectionState.OFFLINE);
            }
            
        }else{
            
            WebServiceClient ws = new WebServiceClient();
            // Two retries for the probe, so one failed attempt does not at once switch the service
            // to offline.
            ws.retries = 2;
            int testResult = ws.testConnection();
            
            // Zero or below counts as unreachable and 1 as reachable. Any other value, or a
            // current state of NONE, leaves the state as it is.
            if (testResult <= 0) {
                if (this.state.equals(ConnectionState.ONLINE)) {
                    setConnectionState(ConnectionState.OFFLINE);
                }
            } else if (testResult == 1) {
                if (this.state.equals(ConnectionState.OFFLINE)) {
                    setConnectionState(ConnectionState.ONLINE);
                }
            }
            
        }
    }

    /**
     * Stopping the service also counts as offline, so every sync loop breaks once stop has run.
     * NONE and ONLINE both count as online.
     */
    public boolean isOffline(){
        return state.equals(ConnectionState.OFFLINE) || stopped;
    }
}
