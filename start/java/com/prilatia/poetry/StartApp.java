/*
 * Runs the app once under JUnit and Robolectric and reports what it shows. The runner's static
 * block starts ApiServer and records its address in api.base before Robolectric builds the
 * application. start() then brings MainActivity up, lets main-looper work run, and may tap a tab.
 * It then prints visible texts, renders the window to a PNG and echoes two tags' log entries,
 * stopping the server in a finally block whatever fails.
 */
package com.prilatia.poetry;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import stubs.ApiServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: serves the API stand-in from stubs/api (or -Dapi.dir), launches MainActivity under
 * Robolectric (its host here), lets the requests finish, prints the screen's visible texts and
 * writes the screen to -Dscreen (default target/screen.png), then the analytics events sent.
 * -Dtab=N taps the N-th tab first.
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

    /** Starts the API stand-in before Robolectric creates the application. */
    public static class Runner extends RobolectricTestRunner {
        static {
            try {
                // The port ApiServer reports goes into api.base, which PostRequest.mapUrl reads to
                // send http(s)://api.example URLs here; the static block runs when the runner
                // class loads, before any application code.
                int port = ApiServer.start(0, System.getProperty("api.dir", "stubs/api"));
                System.setProperty("api.base", "http://127.0.0.1:" + port);
            } catch (java.io.IOException e) {
                // A server that cannot start makes the runner class fail to initialise, so no test
                // runs without its backend.
                throw new IllegalStateException(e);
            }
        }

        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            int tab = Integer.parseInt(System.getProperty("tab", "0"));
            if (tab > 0) {
                // The tab value is used directly as a child index in the second child of the main
                // layout, which is the content frame's first child; 0, the default, taps nothing.
                ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                ((ViewGroup) main.getChildAt(1)).getChildAt(tab).performClick();
                settle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("--- screen ---");
            printTexts(root);
            // The latest dialog may already be dismissed, hence the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("--- dialog ---");
                printTexts(dialog.getWindow().getDecorView());
            }
            // Width and height come from the laid-out decor view; Bitmap.createBitmap throws if
            // either is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            endLayoutAnimations(root);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("screen", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("--- written " + file + " ---");
            System.out.println("--- analytics ---");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("BoxTracker") || item.tag.equals("TCAgent")) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
        } finally {
            ApiServer.stop();
        }
    }

    /**
     * Forty rounds, each running what is queued on the main looper and then sleeping 50 ms, give
     * background work about 2 s to post results back; anything later is missed before capture.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The window draws no frames here, so a list's layout animation would stay at its start. */
    private static void endLayoutAnimations(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endLayoutAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden group's
        // whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too and print their text; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
