/*
 * Stand-in for the device (the app's host is Robolectric here): starts the stand-in servers,
 * launches the launcher activity, plays the given host input (type into a view, tap a view, back)
 * and shows the screen: prints the visible texts of the view tree, of the dialog and the toast
 * on top, and writes a PNG of the window to target/screen.png.
 * Arguments: `id=text` types text into the view with that id name, `id` taps it (or the drawer's
 * menu item of that id), `tap` taps the middle of the screen, `back` presses back.
 */
package standin.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.aps.ApsServer;
import standin.http.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // the run below happens in Robolectric's own class loader: hand the input on as a property
        System.setProperty("standin.host.input", String.join("\n", args));
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ApsServer.start();
        HttpStandIn.start();
        Activity current = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (String action : System.getProperty("standin.host.input", "").split("\n")) {
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("> " + action);
            if (action.equals("back")) {
                current.onBackPressed();
            } else if (action.equals("tap")) {
                View root = current.getWindow().getDecorView();
                View target = viewAt(root, root.getWidth() / 2, root.getHeight() / 2);
                if (target != null) {
                    target.performClick();
                }
            } else {
                String[] parts = action.split("=", 2);
                int id = current.getResources().getIdentifier(parts[0], "id", current.getPackageName());
                View view = current.findViewById(id);
                if (parts.length == 2) {
                    ((TextView) view).setText(parts[1]);
                } else if (view != null) {
                    view.performClick();
                } else {
                    // an item of the drawer's menu
                    ((NavigationView) current.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
                }
            }
            current = follow(current);
        }
        System.out.println("== " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                if (dialog instanceof AlertDialog) {
                    System.out.println(Shadows.shadowOf((AlertDialog) dialog).getTitle());
                    System.out.println(Shadows.shadowOf((AlertDialog) dialog).getMessage());
                }
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: target/screen.png");
    }

    /**
     * Lets the replies arrive, then starts what the activity started: one of the app's own
     * activities comes to the front; another app's intent is only printed.
     */
    private static Activity follow(Activity current) throws Exception {
        settle(current);
        Intent next;
        while ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(current.getPackageName())) {
                System.out.println("== intent: " + next);
                continue;
            }
            current = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup().get();
            settle(current);
        }
        return current;
    }

    /**
     * Lets 1.5 s pass on the main looper, drawing the screen as a display would, so that replies
     * from the stand-ins arrive and scrolling ends.
     */
    private static void settle(Activity current) throws InterruptedException {
        Canvas display = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 150; i++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
            current.getWindow().getDecorView().draw(display);
            Thread.sleep(10);
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    /** The topmost shown view at that point of the screen that reacts to a tap */
    private static View viewAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = viewAt(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
