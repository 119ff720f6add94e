/*
 * launch drives two starts through follow. follow builds each activity from the intent the
 * previous one started, settles it and hands it to show. show walks the visible view tree through
 * collect and draws the decor view into a PNG. The shown counter is the only state, and it numbers
 * the screenshots across both launches.
 */
package com.alrotix.relax;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrotix.relax.splash.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in its host, Robolectric. TestRelaxApp starts the
 * backend stand-in and RelaxApp; this launches StartUpActivity as a launcher would, follows each
 * activity that the app starts, and prints each screen's visible text and saves it as
 * target/screens/NN-Name.png. On the first launch the guide shows, and its start button is tapped
 * as a user would; a second launch then goes straight to the main screen. Not part of the normal
 * test run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Grows only when a screen is actually saved, so a screen with zero size leaves no gap in the
     * numbering.
     */
    private int shown;

    @Test
    public void launch() throws Exception {
        System.out.println("== first launch");
        // The explicit component mirrors a launcher tap; follow loads the activity class by
        // exactly this component name.
        Activity last = follow(new Intent(Intent.ACTION_MAIN).setClassName("com.alrotix.relax", StartUpActivity.class.getName()));
        // findViewById returns null when the last screen has no tv_start view, and then no tap
        // happens.
        View start = last.findViewById(R.id.tv_start);
        if (start != null) {
            System.out.println("-- tap: " + ((TextView) start).getText());
            start.performClick();
            // Under Robolectric the click only records the started intent, so the intent is
            // fetched here and followed by hand.
            follow(shadowOf(last).getNextStartedActivity());
        }
        System.out.println("== second launch");
        // This runs within the same test, so anything the first launch stored, such as
        // preferences, is still present.
        follow(new Intent(Intent.ACTION_MAIN).setClassName("com.alrotix.relax", StartUpActivity.class.getName()));
    }

    /** Starts the activity of the intent and each one it starts in turn; returns the last. */
    private Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            // Requires an explicit component, and the named class must be an Activity; otherwise
            // asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, so the window
            // exists before show reads it.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            show(activity);
            // getNextStartedActivity removes the intent it returns, so the loop ends once a screen
            // starts nothing further.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Lets the main looper run its posted work and the stand-in's answers arrive. */
    private static void settle() throws InterruptedException {
        // Twenty rounds advance the looper clock by 2 seconds in total and sleep about 0.5 seconds
        // of real time, which gives other threads time to post back.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        String name = activity.getClass().getSimpleName();
        System.out.println("[" + name + "]" + text);
        // Bitmap.createBitmap rejects zero dimensions, so a window that was never laid out is
        // printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // %02d pads the counter, so the third saved screen of MainActivity becomes
            // 03-MainActivity.png, and files sort in visit order up to 99.
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shown, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped as a whole.
        if (!view.isShown()) return;
        // Every TextView subclass counts, buttons and edit fields included; empty texts are left
        // out so the line has no empty separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
