/*
 * Starts both loopback servers first and points the app's API and messaging host settings at their
 * ports, so the entry activity built afterwards already talks to them. The test then drives the
 * launcher activity, follows each activity the current screen starts, and hands the final screen's
 * decor view to a recursive text dump and a PNG render. The messaging server handle is kept in a
 * static field so the finally block can stop it together with the API server.
 */
package com.path;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.api.ApiServer;
import standin.xmpp.XmppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the stand-in servers on loopback, PaperboyApp from the
 * manifest, then the launcher. Follows the screens the launcher opens, prints the texts of the
 * last one and saves it as target/start.png. A launcher, not a test:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The stand-ins for the app's servers; the app's host setting points at them.
     */
    private static XmppServer xmpp;

    private static void startStandInServers() throws Exception {
        // The host setting records the port that start returns, not the argument passed to it.
        int apiPort = ApiServer.start(0);
        BuildPrefs.setApiHostConfig(HostConfig.create("127.0.0.1", apiPort, false, HostConfig.Source.CUSTOM));
        System.out.println("API stand-in on 127.0.0.1:" + apiPort);
        xmpp = new XmppServer();
        int xmppPort = xmpp.start(0);
        BuildPrefs.setMsgHostConfig(HostConfig.create("127.0.0.1", xmppPort, false, HostConfig.Source.CUSTOM));
        System.out.println("XMPP stand-in on 127.0.0.1:" + xmppPort);
    }

    @Test
    public void start() throws Exception {
        startStandInServers();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get();
            // Runs the work posted to the main looper during setup, so any activity the screen
            // starts is recorded before the loop checks for it.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            // At most five hops: the condition assigns next and stops as soon as the current
            // screen started nothing. A chain from the entry activity to a splash that opens
            // nothing ends after one hop, and a screen that keeps starting others is cut off at
            // the fifth.
            for (int hops = 0; hops < 5 && (next = shadowOf(screen).getNextStartedActivity()) != null; hops++) {
                System.out.println(screen.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
                // asSubclass throws ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(root);
            savePng(root, new File("target/start.png"));
        } finally {
            ApiServer.stop();
            xmpp.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, even if its children are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    public static void savePng(View view, File file) throws Exception {
        // A view that was never laid out has zero size, which createBitmap rejects, so it is first
        // measured and laid out at the full display size with exact specs.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            int height = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the target directory if needed; the file's path must have a parent, as
        // target/start.png does.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
