/*
 * Drives the app without a device. It starts AppServer, optionally signs in, then builds one
 * activity from system properties and follows at most four screens. For each screen it runs the
 * main looper, prints and renders the screen, presses the requested views, and moves to the
 * activity that screen started, built with its own intent. The click index carries over from
 * screen to screen, and the server is stopped in finally even when a screen throws. Native
 * graphics mode is what makes drawing into the bitmap produce real pixels.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

import com.landatro.mobilemrb.ui.main.home.HomeTestSupport;

/**
 * The start command: the host's part. Starts the server replacement, opens an activity (default: the manifest's
 * launcher) with the given extras, and follows the screens it opens, printing each screen's texts and writing a PNG
 * of it under target/. Options (system properties):
 *   start=ACTIVITY_CLASS   extras=key=value,key=value   click=id_name,id_name (views clicked in order, dialogs first)
 *   signin=true (starts as the seed's first user, signed in with a stored ticket)
 * Run: mvn -B test -Dtest=StartApp [-Dstart=...] [-Dclick=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer.start(0);
        try {
            // Class.forName throws for an unknown name, which fails the run before any screen is
            // shown.
            String name = System.getProperty("start", "com.landatro.mobilemrb.ui.flash.FlashActivity");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            // An empty property splits into one empty string, which has no '=' and adds nothing.
            // Each pair is cut at its first '=', so "a=b=c" puts extra a with the String value
            // "b=c".
            for (String kv : System.getProperty("extras", "").split(",")) {
                if (kv.contains("=")) {
                    intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
            }
            // Signing in before the activity is built lets the first screen already find the
            // stored ticket.
            if (Boolean.getBoolean("signin")) {
                HomeTestSupport.signIn();
            }
            String[] clicks = System.getProperty("click", "").split(",");
            int click = 0;
            // setup() takes the activity through create, start and resume, so its first layout and
            // network calls are already queued.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            for (int screen = 1; screen <= 4 && activity != null; screen++) {
                // Advances the paused main looper's clock by five seconds, running tasks posted
                // with delays up to that, such as a splash screen's timer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                show(activity, screen);
                // Clicks go on until one fails. The failed id is not skipped: with click=a,b, if b
                // is not on screen 1 it is tried again on screen 2.
                while (click < clicks.length && !clicks[click].isEmpty() && press(activity, clicks[click])) {
                    click++;
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                }
                // Only the first activity the screen started is followed. An implicit intent with
                // no component ends the run like having no intent at all.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    System.out.println(activity.isFinishing() ? "== the app closed" : "== stays on this screen");
                    break;
                }
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        } finally {
            AppServer.stop();
        }
    }

    /**
     * getIdentifier returns 0 when the app has no id resource of that name.
     */
    private static boolean press(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so a dialog button wins over a view with the same id
        // underneath it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        System.out.println("== click " + idName + (view == null ? ": not on screen" : ""));
        // performClick returns false when the view has no click listener, which also stops
        // clicking on this screen.
        return view != null && view.performClick();
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        texts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            texts(dialog.getWindow().getDecorView());
        }
        // A fixed 720×1280 measure and layout gives the view tree the bitmap's size before
        // drawing. Only the activity's window is drawn; a dialog's texts are printed but it does
        // not appear in the PNG.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, for example
        // target/screen-1-FlashActivity.png; the write throws if target/ does not exist.
        String file = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file);
    }

    /**
     * Walks the tree depth-first and skips invisible or gone views together with their children.
     * Buttons and edit fields are TextViews, so their texts print as well.
     */
    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
