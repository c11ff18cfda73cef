/*
 * Starts the app as a launcher would, under Robolectric with native graphics, against a local SOAP
 * server on a free port. The server's address is written into the "APP" preferences and loaded
 * into the valid state before any activity exists. The launcher activity is then resolved from the
 * package manager, built through setup and visible, printed as an indented view tree and drawn
 * into a PNG. The server is stopped in finally whether or not the run succeeds.
 */
package scoring.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.App;
import app.MsscUtils;
import standin.SoapServer;

/**
 * The start: Robolectric plays the Android host. It starts the competition server stand-in on
 * 127.0.0.1, points the APP preference URL_TYPE at it, finds the manifest's launcher activity
 * through the PackageManager, starts it, prints its view tree and saves a screenshot to
 * target/screenshots/start.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        SoapServer server = new SoapServer();
        // Port 0 lets the server take any free port; the port it returns is the one written into
        // URL_TYPE.
        int port = server.start(0);
        try {
            // A device without a menu key, as most are: Main shows its own menu button.
            org.robolectric.shadows.ShadowViewConfiguration.setHasPermanentMenuKey(false);
            Context ctx = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so loadPreferences on the next line reads the new
            // value.
            ctx.getSharedPreferences("APP", Context.MODE_PRIVATE).edit()
                    .putString("URL_TYPE", "host:127.0.0.1:" + port).commit();
            // Copies the "APP" preferences into the valid state so the URL is there before the
            // activity is created.
            MsscUtils.loadPreferences("APP", App.getValidState());

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ctx.getPackageName());
            // found.get(0) needs at least one launcher activity; with none it throws
            // IndexOutOfBoundsException.
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(launcher, 0);
            // asSubclass throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            // The explicit component makes the intent given to the activity name the class that
            // was started.
            launcher.setClassName(ctx, cls.getName());
            // visible() attaches the window so the decor view is laid out; with width or height 0,
            // createBitmap would throw IllegalArgumentException.
            Activity activity = Robolectric.buildActivity(cls, launcher).setup().visible().get();

            View root = activity.getWindow().getDecorView();
            System.out.println("Server stand-in on 127.0.0.1:" + port + "; started " + cls.getName());
            print(root, "");
            // ARGB_8888 keeps full colour; PNG is lossless, so the quality 100 below is ignored.
            Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bm));
            File out = new File("target/screenshots/start.png");
            // Creates target/screenshots relative to the working directory; the result is not
            // checked, so a failure shows up at FileOutputStream.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View v, String indent) {
        // Only TextViews, which include buttons and edit texts, print their text, in quotes.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views without an id have NO_ID, which is -1, and fail the > 0 test, so only views with
        // ids print a name.
        String id = v.getId() > 0 && v.getResources() != null ? " #" + safeName(v) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of nesting adds two spaces, so the printed tree shows parent and child by
            // indentation.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids made at runtime have no resource entry; getResourceEntryName then throws
     * Resources.NotFoundException, and the bare number is printed instead.
     */
    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }
}
