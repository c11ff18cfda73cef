package support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.App;
import app.MsscUtils;
import app.selvebex.widget.SignatureView;
import mssc.webservice.ServiceOffline;
import scoring.main.Main;
import scoring.main.R;
import standin.SoapServer;

/**
 * Shared by the job tests: the competition server stand-in on a free 127.0.0.1 port, the APP
 * preference URL_TYPE pointed at it the way App loads it, and a wait that runs the main looper while
 * the app's background threads work.
 */
public abstract class AppTestSupport {
    /*
     * Spinners select as on a device: setSelection changes the selection and the listener hears of
     * it once, at the next layout. Robolectric's default calls the listener at once and again at
     * layout, which the app's selection listeners take for user picks.
     */
    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    protected SoapServer server;
    protected Context context;
    /** The ServiceOffline the first bind of this test gets. */
    protected ServiceOffline offlineService;

    @Before
    public void startServer() throws Exception {
        dropProcessMemory();
        server = new SoapServer();
        int port = server.start(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("APP", Context.MODE_PRIVATE).edit()
                .putString("URL_TYPE", "host:127.0.0.1:" + port).commit();
        MsscUtils.loadPreferences("APP", App.getValidState());
        offlineService = bindOfflineService();
    }

    /**
     * The host's part of bindService: Robolectric hands a bound connection only the binder it was
     * given, so the service is created and its own onBind binder registered for its component.
     */
    public static ServiceOffline bindOfflineService() {
        HostBinder binder = new HostBinder();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ServiceOffline.class), binder);
        return binder.getTarget();
    }

    /** The offline services the host created in this test; stopped after it, ending their threads. */
    private static final java.util.List<ServiceOffline> services = new java.util.ArrayList<>();

    /**
     * The binder every bind gets. Android destroys a bound service once it is stopped and unbound,
     * so the next bind creates a new one; here the binder does that when the last one is stopped.
     */
    static class HostBinder extends mssc.webservice.ServiceBinder<ServiceOffline> {
        private ServiceOffline current;

        HostBinder() {
            super(null);
        }

        @Override
        public synchronized ServiceOffline getTarget() {
            try {
                java.lang.reflect.Field stopped = ServiceOffline.class.getDeclaredField("stopped");
                stopped.setAccessible(true);
                if (current == null || stopped.getBoolean(current)) {
                    current = Robolectric.buildService(ServiceOffline.class).create().get();
                    synchronized (services) {
                        services.add(current);
                    }
                }
                return current;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void stopServer() {
        // The background jobs this test started hand their results to its own screens, not the next test's.
        java.util.concurrent.ThreadPoolExecutor jobs = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> jobs.getActiveCount() == 0 && jobs.getQueue().isEmpty(), 20000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (server != null) server.stop();
        synchronized (services) {
            for (ServiceOffline s : services) s.stop();
            services.clear();
        }
        // Their threads end here: a late log call of theirs looks up external storage after
        // Robolectric's reset and would leave this test's folder to the next test.
        waitFor(() -> MsscUtils.findThreadByName("mssc.main.ServiceOffline") == null
                && MsscUtils.findThreadByName("mssc.main.ServiceOffline.com") == null, 20000);
    }

    /**
     * Runs the main looper until the condition holds or the time is up; returns the condition. The
     * looper clock moves on with the wait, so work the app posts with a delay runs as on a device.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Logs in on the launcher screen the way a referee does and returns the screen the app opens
     * next (Competiciones), or null when the app stays on Main.
     */
    public Activity login(String identification, String localizador) {
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        ((EditText) main.findViewById(R.id.tbIdentificacion)).setText(identification);
        ((EditText) main.findViewById(R.id.tbLocalizador)).setText(localizador);
        ShadowToast.reset();
        main.findViewById(R.id.btn_acceso).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null, 20000);
        return next[0] == null ? null : startNext(next[0]);
    }

    /** The screen the activity starts next, once it has asked for it, started as the system would. */
    public static Activity next(Activity from) {
        final Intent[] sent = new Intent[1];
        if (!waitFor(() -> (sent[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, 30000))
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        return startNext(sent[0]);
    }

    /** Starts the activity an Intent the app sent names, as the system would. */
    public static Activity startNext(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What a process holds only in memory and a new one starts without: App's shared objects and
     * flags, the database helper singleton (bound to the files of the test that made it) and the
     * offline service's "download in progress" flag.
     */
    static void dropProcessMemory() throws Exception {
        java.lang.reflect.Field helper = aig.mssc.database.DatabaseHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        if (helper.get(null) != null) ((aig.mssc.database.DatabaseHelper) helper.get(null)).close();
        helper.set(null, null);
        for (String name : new String[]{"repository", "webService", "messagesReceiver", "ttsManager", "soundPlayer", "bitmapHolder"}) {
            java.lang.reflect.Field f = App.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        App.serviceRunning = false;
        App.batteryMonitoring = false;
        App.stateSavePending = false;
        App.batteryLevel = 0;
        ServiceOffline.setEnabled(true);
    }

    /**
     * The process ends and the system starts it again with the given screen on top of the app's
     * task (null: none, a plain launch): what the old process held in memory is gone (its service,
     * connections and App statics), what it stored (preferences, SQLite) stays, and a new App runs
     * onCreate. Returns the new App.
     */
    public App restartProcess(Class<? extends Activity> top) throws Exception {
        App.stopBatteryMonitoring();
        synchronized (services) {
            for (ServiceOffline s : services) s.stop();
        }
        dropProcessMemory();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = new java.util.ArrayList<>();
        if (top != null) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(base, Main.class);
            task.topActivity = new ComponentName(base, top);
            tasks.add(task);
        }
        Shadows.shadowOf((android.app.ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        this.offlineService = bindOfflineService();
        App app = new App();
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        app.onCreate();
        return app;
    }

    /** Starts the activity the way the system does for the given intent. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Logs in, waits for the competition home to enable its continue button, taps it and returns
     * the stage menu once it shows its stage.
     */
    public scoring.main.Stages openStages(String identification, String localizador) {
        Activity home = login(identification, localizador);
        if (home == null) throw new AssertionError("login refused: " + identification);
        View cont = home.findViewById(R.id.btn_continuar);
        if (!waitFor(() -> cont.isEnabled() && cont.getVisibility() == View.VISIBLE, 30000))
            throw new AssertionError("continue never enabled");
        cont.performClick();
        Activity stages = next(home);
        android.widget.TextView name = stages.findViewById(R.id.tvStage_Nombre);
        if (!waitFor(() -> name.getText().length() > 0, 20000)) throw new AssertionError("no stage shown");
        return (scoring.main.Stages) stages;
    }

    /** A finger stroke across the signature pad in the view (or the view itself), once it has a size. */
    public static void sign(View within) {
        SignatureView pad = first(within, SignatureView.class);
        if (pad == null) throw new AssertionError("no signature pad");
        if (!waitFor(() -> pad.getWidth() > 0 && pad.getHeight() > 0, 5000)) throw new AssertionError("the signature pad has no size");
        long t = SystemClock.uptimeMillis();
        int w = pad.getWidth(), h = pad.getHeight();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 5f, h / 2f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 2f, h / 3f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 4 * w / 5f, h / 2f, 0));
    }

    /** Taps the first view inside the given one that shows the label (a dialog's button built in code). */
    public static void clickText(View within, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        within.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) throw new AssertionError("nothing shows " + label);
        found.get(0).performClick();
    }

    /** The view, or the first view inside it, of that type; null when there is none. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Pairs a Bluetooth printer named as app.BluetoothPrinter looks for, with the adapter on. */
    public static void pairPrinter() throws Exception {
        pairDevice("ASL Ap1300-0042");
    }

    /**
     * Pairs a Bluetooth device of that name (the only one paired), with the adapter on. The printer
     * class keeps the adapter of the process in a static; each test has its own adapter.
     */
    public static void pairDevice(String name) throws Exception {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice device = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(device).setName(name);
        Shadows.shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
        java.lang.reflect.Field field = app.BluetoothPrinter.class.getDeclaredField("adapter");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the tap that prints and returns the text (code page 437) the app writes to the printer's
     * socket until it closes the connection, or "" when nothing connects.
     */
    public static String printed(Runnable tap) throws Exception {
        java.lang.reflect.Field field = app.BluetoothPrinter.class.getDeclaredField("socket");
        field.setAccessible(true);
        Object before = field.get(null);
        tap.run();
        if (!waitFor(() -> { try { return field.get(null) != before; } catch (Exception e) { return false; } }, 20000)) return "";
        java.io.InputStream in = Shadows.shadowOf((android.bluetooth.BluetoothSocket) field.get(null)).getOutputStreamSink();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                for (int c; (c = in.read()) >= 0; ) out.write(c);
            } catch (Exception ignore) {
            }
        });
        reader.start();
        reader.join(20000);
        return new String(out.toByteArray(), "IBM437");
    }
}
