package support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
    protected SoapServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new SoapServer();
        int port = server.start(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("APP", Context.MODE_PRIVATE).edit()
                .putString("URL_TYPE", "host:127.0.0.1:" + port).commit();
        MsscUtils.loadPreferences("APP", App.getValidState());
        bindOfflineService();
    }

    /**
     * The host's part of bindService: Robolectric hands a bound connection only the binder it was
     * given, so the service is created and its own onBind binder registered for its component.
     */
    public static ServiceOffline bindOfflineService() {
        ServiceOffline service = Robolectric.buildService(ServiceOffline.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ServiceOffline.class),
                service.onBind(new Intent()));
        return service;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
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
        main.findViewById(R.id.btn_acceso).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null, 20000);
        return next[0] == null ? null : startNext(next[0]);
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

    /** Starts the activity the way the system does for the given intent. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
