/*
 * Application subclass that holds the process-wide state and shared services: the AppState, a
 * signature bitmap holder, and lazily built repository, web service connector, messages receiver,
 * text-to-speech manager and sound player. Each service has a synchronized static getter that
 * builds it on first use and logs, rather than throws, when construction fails. onCreate checks
 * the task's top activity. When an activity other than Main is on top, the run resumes a session
 * and starts battery monitoring; otherwise it clears the session. clearSession, resetState and
 * stopBatteryMonitoring discard competition data and tear services down so the getters rebuild
 * them, and onTrimMemory saves the state when a save is pending.
 */
package app;

import aig.app.mensajes.MensajesReceiver;
import aig.mssc.database.CompeticionRepository;
import mssc.webservice.ServiceConnector;
import scoring.main.Competiciones;
import scoring.main.Main;
import mssc.webservice.ServiceOffline;
import com.zalviro.util.AppUtils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class App extends Application {
    /**
     * Written by BatteryReceiver from the battery-changed broadcast; stays 0 until the first
     * broadcast arrives after startBatteryMonitoring registers the receiver.
     */
    public static int batteryLevel = 0;
    public static boolean serviceRunning = false;
    public static boolean batteryMonitoring = false;
    /**
     * Read and cleared in onTrimMemory, which saves the state only when this flag and
     * batteryMonitoring are both true.
     */
    public static boolean stateSavePending = false;
    /**
     * A single shared instance, so the receiver registered in startBatteryMonitoring is the same
     * object that stopBatteryMonitoring unregisters.
     */
    private static BroadcastReceiver batteryReceiver = new BatteryReceiver();
    /**
     * Set by the constructor; every static getter that reads app.state dereferences it, so those
     * getters need the Application to exist first.
     */
    private static App sInstance;
    private static SignatureState bitmapHolder;
    private static Context appContext;
    private static CompeticionRepository repository;
    private static ServiceConnector webService;
    private static MensajesReceiver messagesReceiver;
    private static TextToSpeechManager ttsManager;
    private static SoundPlayer soundPlayer;
    public static Integer lastValue = 0;
    public AppState state;

    /**
     * Gives the current competition's CCDCompeticion, or 0 when no state or competition is held;
     * used to tag debug log lines.
     */
    public int getCompetitionId(){
        AppState state1 = App.getState();
        return state1 != null && state1.competition != null ? state1.competition.CCDCompeticion : 0;
    }

    @Override
    public void onLowMemory() {
        if(isDebugMode()) {
            MsscUtils.logDebug("APP onLowMemory: CCD(" + getCompetitionId() + ")" + App.getTopActivityClass(this));
        }
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // -1 tambien fuerza el grabado del estado
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == -1) {
            // Saves only while a session is being monitored and a save was requested; clearing the
            // flag keeps later trim callbacks from saving again until it is set anew.
            if(batteryMonitoring && stateSavePending){
                App.getState().saveAll();
                App.stateSavePending = false;
                if(isDebugMode()) {
                    MsscUtils.logDebug("onTrimMemory level (" + String.valueOf(level) + ") Grabar estado app."+" CCD(" + getCompetitionId() + ")");
                }
            }
        }

        // A negative level such as -1 is the caller's own request to force a save, not a framework
        // level, so it is not passed to the superclass.
        if (level >= 0) {
            super.onTrimMemory(level);
        }
    }

    /**
     * Android constructs the Application before calling onCreate, so sInstance is already set when
     * onCreate reads sInstance.state.
     */
    public App() {
        sInstance = this;
    }

    /**
     * Scans up to 200 running tasks and returns the top activity class of the first task whose
     * base activity belongs to this package. Returns an empty string when no such task exists.
     */
    public static String getTopActivityClass(Context cntx) {
        List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) cntx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(200);
        String packageName = cntx.getPackageName();
        for(ActivityManager.RunningTaskInfo taskInfo1 : taskInfo){
            if(packageName.equals(taskInfo1.baseActivity.getPackageName()) && taskInfo1.topActivity != null){
                return taskInfo1.topActivity.getClassName();
            }
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A fresh AppState is created here. setupLogging's later getState call therefore returns
        // this object instead of loading one.
        sInstance.state = new AppState();
        // The debug flag is set before any logging below, so the isDebugMode checks in this method
        // already see it.
        if (MsscUtils.isDebugFileEnabled()) {
            sInstance.state.flagL = true;
        }

        appContext = getApplicationContext();
        AppUtils.appContext = appContext;
        MsscUtils.cleanOldBackups();
        setupLogging();

        String topActivityClass = getTopActivityClass(this);
        // With an activity other than Main on top, the session is resumed: monitoring restarts,
        // and the offline service is disabled unless the top activity is Competiciones. A blank
        // result or Main on top leads to clearSession instead.
        if(!MsscUtils.isBlank(topActivityClass) && !topActivityClass.equals(Main.class.getName())) {
            App.serviceRunning = true;
            App.startBatteryMonitoring();
            if (!topActivityClass.equals(Competiciones.class.getName())) {
                ServiceOffline.setEnabled(false);
            }
        }else{
            clearSession();
            if(isDebugMode()) {
                MsscUtils.logDebug("onCreate APP: liberar recursos CCD(" + getCompetitionId() + ")");
            }
        }
        if(isDebugMode()) {
            MsscUtils.logDebug("onCreate APP: topActivity: " + topActivityClass + " CCD(" + getCompetitionId() + ")");
        }
    }

    public synchronized static App getInstance() {
        return sInstance;
    }

    /**
     * Reloads through AppState.load2 when no state is held or when isLoaded() reports true.
     * Otherwise it returns the held state unchanged.
     */
    public synchronized static AppState getValidState() {
        App app = App.getInstance();
        if(app.state == null || app.state.isLoaded()){
            app.state = AppState.load2();
        }
        return app.state;
    }

    /**
     * Loads through AppState.load2 only when no state is held, so repeated calls share one object.
     */
    public synchronized static AppState getState() {
        App app = App.getInstance();
        if (app.state == null) {
            app.state = AppState.load2();
        }
        return app.state;
    }

    /**
     * Loads the holder through SignatureState.load3 on first use and keeps it until replaceBitmap
     * swaps it.
     */
    public static SignatureState getBitmapHolder() {
        if(App.bitmapHolder == null){
            App.bitmapHolder = SignatureState.load3();
        }
        return App.bitmapHolder;
    }

    /**
     * Clears the previous holder's signature, wraps the new bitmap in a fresh holder, persists it
     * and makes it the current holder.
     */
    public static SignatureState replaceBitmap(Bitmap bitmap) {
        if(App.bitmapHolder != null){
            App.bitmapHolder.clearSignature();
        }
        App.bitmapHolder = new SignatureState();
        App.bitmapHolder.signature = bitmap;
        App.bitmapHolder.persist();
        return App.bitmapHolder;
    }

    public synchronized static Context getContext() {
        return appContext;
    }

    /**
     * Returns null if the constructor throws, which is why resetConnections checks the result
     * before use.
     */
    public synchronized static CompeticionRepository getRepository() {
        try {
            if (repository == null) {
                repository = new CompeticionRepository(App.getContext());
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return repository;
    }

    /**
     * Returns null after a successful close. If close throws, the field keeps the old instance and
     * that instance is returned.
     */
    public synchronized static CompeticionRepository releaseRepository() {
        try {
            if (repository != null) {
                repository.close();
                repository = null;
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return repository;
    }

    public synchronized static ServiceConnector getWebService() {
        try {
            if (webService == null) {
                webService = new ServiceConnector();
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return webService;
    }

    public synchronized static MensajesReceiver getMessagesReceiver() {
        try {
            if (messagesReceiver == null) {
                // Built with the application context and an empty Bundle; stopBatteryMonitoring
                // cancels its alarm and drops it.
                messagesReceiver = new MensajesReceiver(App.getContext(), new Bundle(), 60);
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return messagesReceiver;
    }

    /**
     * On calls after the first, the locale is re-applied, so a language change in the state takes
     * effect the next time the manager is fetched.
     */
    public synchronized static TextToSpeechManager getTtsManager() {
        try {
            if (ttsManager == null) {
                ttsManager = new TextToSpeechManager(App.getContext(), null);
            }else{
                ttsManager.setLocale();
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return ttsManager;
    }

    public synchronized static SoundPlayer getSoundPlayer() {
        try {
            if (soundPlayer == null) {
                soundPlayer = new SoundPlayer(appContext);
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return soundPlayer;
    }

    /**
     * Releases the SoundPool and clears the field, so the next getSoundPlayer call loads the
     * sounds again.
     */
    public static void releaseSoundPlayer() {
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
                soundPlayer = null;
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
    }

    /**
     * Calling getRepository here creates the repository if needed, so the database is always reset.
     * Per-stage state is reset afterwards.
     */
    public synchronized static void resetConnections() {
        CompeticionRepository repository = App.getRepository();
        if (repository != null) {
            repository.getDatabase().recreateTables();
        }
        App.resetState();
    }

    /**
     * Drops the competition and its labels, then resets per-stage data. It also releases the
     * stored signature and stops monitoring, which closes the repository, connector, messages
     * receiver and TTS manager.
     */
    public synchronized static void clearSession(){
        App app = App.getInstance();
        if (app.state != null) {
            app.state.competition = null;
            app.state.subtitle = "";
            app.state.label = "";
        }
        App.resetState();
        SignatureState.release();
        App.stopBatteryMonitoring();
    }

    /**
     * Replaces the stage and precision states with new empty ones, clears both control development
     * fields and the held signature, then calls AppState.release.
     */
    public synchronized static void resetState() {
        App app = App.getInstance();
        if (app.state != null) {
            app.state.stageState = new StageState();
            app.state.precisionState = new PrecisionState();
            app.state.controlDevelopment = null;
            app.state.preControlDevelopment = null;
        }
        if(App.bitmapHolder != null){
            App.bitmapHolder.clearSignature();
        }
        AppState.release();
    }

    /**
     * Safe to call before onCreate; it returns false until a state with flagL set exists.
     */
    public static boolean isDebugMode() {
        return sInstance != null && sInstance.state != null && sInstance.state.flagL;
    }

    /**
     * Loads the "ALL" preferences into the state and installs CrashReporter as the default
     * uncaught-exception handler for every thread in the process.
     */
    public synchronized void setupLogging() {
        AppState state = App.getState();
        if (MsscUtils.isDebugFileEnabled()) {
            state.flagL = true;
        }
        MsscUtils.loadPreferences("ALL", state);
        CrashReporter crashReporter = new CrashReporter();
        Thread.setDefaultUncaughtExceptionHandler(crashReporter);
    }

    /**
     * Creates the connector directly when absent and connects it, then registers for the
     * battery-changed broadcast. That broadcast is sticky, so the current level arrives right
     * after registering.
     */
    public static synchronized void startBatteryMonitoring(){
        App.batteryMonitoring = true;
        if(webService == null){
            webService = new ServiceConnector();
        }
        webService.connect();
        App.getContext().registerReceiver(App.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    /**
     * Tears down what startBatteryMonitoring and the lazy getters created. The messages receiver
     * has its alarm cancelled and is dropped, so the next getter builds a new one.
     */
    public static synchronized void stopBatteryMonitoring(){
        App.batteryMonitoring = false;
        if(webService != null){
            webService.disconnect();
            webService = null;
        }
        if(repository != null){
            repository.close();
            repository = null;
        }
        if(messagesReceiver != null){
            messagesReceiver.cancelAlarm();
            messagesReceiver = null;
        }
        if (sInstance != null && sInstance.state != null) {
            sInstance.state.flagM = false;
        }
        if(ttsManager != null){
            ttsManager.shutdown();
            ttsManager = null;
        }
        try {
            // unregisterReceiver throws when the receiver is not registered; swallowing that lets
            // this run even if monitoring never started.
            App.getContext().unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
    }

    public static String getStringById(int id) {
        return App.getContext().getString(id);
    }

    /**
     * Reads ro.serialno through the SystemProperties class via reflection and falls back to
     * Build.SERIAL when that is empty. "unknown" is treated as empty, and "DESCONOCIDO_SN" is
     * returned when nothing usable remains or the lookup throws.
     */
    public static String getDeviceSerial(){
        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String)(get.invoke(c, "ro.serialno"));
            if(serial.isEmpty()) serial = android.os.Build.SERIAL;
            if(serial.equals("unknown")) serial = "";
        } catch (ClassNotFoundException e) {
            MsscUtils.logException(e);
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        if(serial.isEmpty()) serial = "DESCONOCIDO_SN";
        return serial;
    }

    /**
     * Upper-cases the build type and maps each fixed name to its endpoint; any other value gives
     * an empty string. A "host:" prefix builds the URL from the rest of the string, which keeps
     * the upper-casing, so "host:abc" yields host "ABC".
     */
    public static String getServerUrl(String buildType){
        buildType = buildType.toUpperCase();
        return (buildType.equals("DEVICESDK"))? "http://192.168.0.134:8888/wsmssc.asmx" :

                (buildType.equals("EMULADORSDK"))? "http://10.0.2.2:2017/wsmssc.asmx" :

                (buildType.equals("SERVERDATOS"))? "http://192.168.0.140/wsmssc.asmx" :
                (buildType.equals("SERVERDATOSEXT"))? "http://demo.server.example/wsmssc.asmx" :

                (buildType.equals("PROSDK"))? "http://192.168.0.145/wsmssc.asmx" :

                (buildType.equals("TESTSDK"))? "http://192.168.0.146/wsmssc.asmx" :
                (buildType.equals("TEST"))? "http://test.server.example/wsmssc.asmx" :

                (buildType.equals("PRO"))? "http://server.example/wsmssc.asmx":
                        (buildType.toLowerCase().startsWith("host:"))? "http://"+buildType.substring(5, buildType.length())+"/wsmssc.asmx" : "";
    }

    /**
     * With versionName "1.2" and debug off: "PRO" gives "v 1.2 PRO", "TEST" gives " ONLY DEMO
     * PURPOSES v 1.2 (demo)", and "DEV" gives " BUILD v 1.2 DEV". Returns "" if the package lookup
     * fails.
     */
    public static String getVersionLabel(Context context, String buildVariant){
        String versionLabel = "";
        boolean isDebug = App.isDebugMode();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionLabel += "v "+pInfo.versionName+(isDebug?" (DEBUG MODE)":"");
            versionLabel = buildVariant.equals("TEST")? " ONLY DEMO PURPOSES "+versionLabel + " (demo)":
                    ((buildVariant.equals("PRO"))? versionLabel +" "+buildVariant: " BUILD "+ versionLabel +" "+buildVariant);
        } catch (PackageManager.NameNotFoundException e) {
            MsscUtils.logException(e);
            if(isDebug){
                Log.e(context.getClass().getSimpleName(), "Name not found", e);
            }
        }
        return versionLabel;
    }

    /**
     * Returns the package versionCode as text, or "0" when the lookup throws.
     */
    public static String getVersionCode(){
        String code = "0";
        try {
            Context context = App.getContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            code = String.valueOf(pInfo.versionCode);
        } catch (Exception e) {
            MsscUtils.logException(e);
            if(App.isDebugMode()){
                Log.e(App.getContext().getClass().getSimpleName(), "Name not found", e);
            }
        }
        return code;
    }

    /**
     * Matches thread names by prefix, since indexOf must be 0. For example, "CallsStack-" matches
     * the worker threads that CallStack names "CallsStack-" plus the queue name.
     */
    public static boolean isThreadRunning(String threadNameLike) {
        boolean running = false;
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

        if (threadNameLike == "") {
            running = true;
        } else if (map != null && map.size() > 0) {
            for (Map.Entry<Thread,StackTraceElement[]> entry : map.entrySet()) {
                Thread thread = entry.getKey();
                if(thread.getName().indexOf(threadNameLike) == 0){
                    return true;
                }
            }
        }
        return running;
    }

    /**
     * Asks ConnectivityManager for the Wi-Fi network's info and reports whether that network is
     * connected.
     */
    public static boolean isWifiConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }
}
