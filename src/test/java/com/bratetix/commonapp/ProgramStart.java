/*
 * Runs the app once against the local ApiServer and dumps the main screen. It serves the demo
 * State on port 8089 and stores the demo user in UserCache as if signed in. It then builds
 * LauncherActivity and follows the intent it starts into MainActivity. After a few seconds of
 * looper pumping, it lays the window out at 720×1280. It prints every visible non-empty text and
 * writes the drawn window to target/main-screen.png. The server is stopped in finally, whatever
 * step fails.
 */
package com.bratetix.commonapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.launch.LauncherActivity;
import com.bratetix.commonapp.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;
import server.State;

/**
 * The start command (README): the stand-in server on the asset's port, then App and the launcher;
 * prints what the main screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        State state = State.demo();
        ApiServer server = new ApiServer(state).start(8089);
        try {
            // the program has no sign-in screen: the demo viewer is signed in as a sign-in would
            State.User user = state.userByToken("demo-token");
            UserCache cache = new UserCache();
            cache.userid = user.id;
            cache.usernumber = user.haoma;
            cache.nickname = user.nickname;
            cache.token = user.token;
            // The cache is saved before the launcher is built, so the launcher and main screen
            // read this signed-in user when they start.
            UserCache.saveCache(RuntimeEnvironment.getApplication(), cache);
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // The launcher is not followed automatically, so its next started intent is handed to
            // a MainActivity built by hand.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Each round runs the queued main-thread tasks, then sleeps so work on other threads
            // can post back. Thirty rounds of 100 ms give about three seconds.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View decor = main.getWindow().getDecorView();
            // The window is measured and laid out at exactly the bitmap's 720×1280, so the printed
            // tree and the screenshot match that size.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            System.out.println("Main screen (" + main.getClass().getSimpleName() + "):");
            print(decor, "  ");
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            decor.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * A depth-first walk that stops at any view that is not VISIBLE, so a hidden or gone parent
     * also hides all its children. The indent is passed unchanged, so the output is a flat list of
     * texts.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
