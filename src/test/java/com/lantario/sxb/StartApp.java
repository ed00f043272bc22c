/*
 * Walks the app from its launcher intent to the main screen's tabs and saves a PNG of each screen.
 * Each next screen comes from the intent the current activity started: its class is resolved by
 * name and the activity is built by Robolectric rather than opened by the system. Screenshots draw
 * the window at the configured display size; 360x640dp at xhdpi (2x) gives 720x1280 pixels. The
 * test relies on AppTestSupport having started the server. It also grants every permission the
 * package requests before the first screen opens.
 */
package com.lantario.sxb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the stand-in server is started (AppTestSupport), then the
 * launcher activity is started as Android starts it, and each screen reached is written to
 * target/screens/*.png. Run with:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    /**
     * The path is relative to the working directory, and mkdirs in start creates it before the
     * first shot.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        PackageManager pm = app.getPackageManager();
        // Grants the permissions the package's own manifest requests, so the screens find all of
        // them already granted.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        dir.mkdirs();

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity comes from the package manager, so the manifest decides which
        // screen opens first.
        Activity welcome = start(launch);
        shot(welcome, "1-welcome");

        Activity guide = next(welcome);
        shot(guide, "2-guide");
        ((CheckBox) guide.findViewById(R.id.xieyi_cb)).setChecked(true);
        // The agreement box is checked first because the enter button stays hidden until it is
        // (see StartTest).
        guide.findViewById(R.id.btn_guide_enter).performClick();

        Activity main = next(guide);
        // The home tab fills news_tv asynchronously, so the shot waits until it has text.
        waitUntil("the news ticker", () -> ((TextView) main.findViewById(R.id.news_tv)).length() > 0);
        shot(main, "3-main-home");
        main.findViewById(R.id.navigation_news).performClick();
        settle();
        shot(main, "4-main-news");
        main.findViewById(R.id.navigation_me).performClick();
        settle();
        shot(main, "5-main-me");
    }

    /** Starts the activity that the given one asked for. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        // Peeking leaves the intent queued, so getNextStartedActivity can take it on the next
        // line; the wait covers screens that start their successor later.
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The unchecked cast assumes the component names an Activity; Class.forName throws
        // ClassNotFoundException if the name cannot be loaded.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays out the window as the screen is, draws it and writes target/screens/NAME.png. */
    private void shot(Activity activity, String name) throws Exception {
        // Settling first lets pending responses reach the views before they are measured and
        // drawn.
        settle();
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        // Runs work posted during layout before the window is drawn into the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
