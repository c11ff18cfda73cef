package app;

import static org.junit.Assert.*;

import android.os.Environment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import support.AppTestSupport;

/**
 * An uncaught exception in any thread is reported to the server as LogTrace, or kept in a
 * .stacktrace file when the server cannot be reached, before the system ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppTestSupport {

    /**
     * Stands for the handler Android installs: it ends the process, so whatever has not reached
     * the server or the disk when it is called is lost. It records what there was at that moment.
     */
    class SystemHandler implements Thread.UncaughtExceptionHandler {
        volatile boolean called;
        volatile List<JsonObject> tracesAtDeath;
        volatile String[] filesAtDeath;

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            tracesAtDeath = server.traces();
            filesAtDeath = Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".stacktrace"));
            called = true;
        }
    }

    private final SystemHandler system = new SystemHandler();

    @After
    public void forgetHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private void crashInTheBackground(String message) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(system);
        restartProcess(null);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "worker");
        worker.start();
        worker.join();
        assertTrue(waitFor(() -> system.called, 60000));
    }

    @Test
    public void aCrashReachesTheServerBeforeTheProcessEnds() throws Exception {
        crashInTheBackground("squad list broke");
        assertEquals(1, system.tracesAtDeath.size());
        JsonObject trace = system.tracesAtDeath.get(0);
        assertTrue(trace.get("title").getAsString().matches("\\d{14}\\.stacktrace"));
        assertTrue(trace.get("trace").getAsString().contains("java.lang.IllegalStateException: squad list broke"));
        assertEquals("TRACE_KEY_PLACEHOLDER", trace.get("xtr").getAsString());
        assertEquals(0, system.filesAtDeath.length);
    }

    @Test
    public void withTheServerDownTheCrashIsKeptInAFile() throws Exception {
        server.stop();
        crashInTheBackground("no server");
        assertEquals(1, system.filesAtDeath.length);
        assertTrue(system.filesAtDeath[0].matches("\\d{14}\\.stacktrace"));
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), system.filesAtDeath[0]).toPath()));
        assertTrue(text.contains("java.lang.IllegalStateException: no server"));
    }
}
