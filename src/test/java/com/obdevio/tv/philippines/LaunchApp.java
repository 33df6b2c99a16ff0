package com.obdevio.tv.philippines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app here as a phone would: the stand-in server of stubs/ is started, SplashActivity
 * is launched, each screen that the app starts is started in turn, a result goes back to the
 * screen that asked for it, and a picture of each screen reached is written to target/screens/.
 * Run with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppTestSupport.startServer();
        Deque<Activity> callers = new ArrayDeque<>();
        Deque<Intent> callerIntents = new ArrayDeque<>();

        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The walk is capped at 20 screens, so screens that keep opening each other cannot loop
        // forever.
        for (int step = 1; step <= 20; step++) {
            // Settling comes before the picture so that the network results are already on screen.
            settle();
            picture(current, step + "-" + current.getClass().getSimpleName());

            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            // An intent without a component, such as a chooser or a store link, is no app screen.
            // The walk stops there.
            if (next != null && next.intent.getComponent() != null) {
                // A plain start records a negative request code. Only starts for a result are
                // pushed, so that a result can go back to them.
                if (next.requestCode >= 0) {
                    callers.push(current);
                    callerIntents.push(next.intent);
                }
                Class<? extends Activity> screen = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, next.intent).setup().get();
            } else if (current.isFinishing() && !callers.isEmpty()) {
                Activity caller = callers.pop();
                // Both stacks are popped together, so the caller stays paired with the intent it
                // sent.
                shadowOf(caller).receiveResult(callerIntents.pop(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                current = caller;
            } else {
                System.out.println("The app rests at " + current.getClass().getSimpleName());
                return;
            }
        }
    }

    /**
     * Runs the main looper for two seconds, so the screen's network calls come back.
     */
    static void settle() throws InterruptedException {
        // 40 rounds of 50 ms each make 2 s.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void picture(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view's size comes from the w360dp-h640dp qualifiers in the config.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + file);
    }
}
