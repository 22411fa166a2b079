package com.selnera.live;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.selnera.live.activity.LauncherActivity;
import com.selnera.live.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not part of the plain test run): mvn -B test -Dtest=StartRunner. Launches the app as the
 * launcher would against the API stand-in, lets the splash run out, follows it to the main screen,
 * prints what each screen shows and saves a PNG of each under target/ once its images have loaded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        final View jump = launcher.findViewById(R.id.jump);
        waitFor(Duration.ofMillis(100), () -> jump.getVisibility() == View.VISIBLE);
        waitFor(() -> !loading(launcher.findViewById(R.id.start_iv)));
        show("launcher", launcher);
        waitFor(Duration.ofMillis(500), launcher::isFinishing);
        final MainActivity main = open(launcher, MainActivity.class);
        waitFor(() -> {
            RecyclerView feed = main.findViewById(R.id.recyclerView);
            return feed != null && feed.getChildCount() > 0;
        });
        waitFor(() -> !loading(main.getWindow().getDecorView()));
        show("main", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    /** Whether an image that Glide was asked for in this view tree is still on its way. */
    private static boolean loading(View view) {
        if (view.getTag() instanceof Request && !((Request) view.getTag()).isComplete()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
