/*
 * Stand-in for the device (the app's host is Robolectric here): starts the stand-in servers,
 * launches the launcher activity, plays the given host input (type into a view, tap a view, back)
 * and shows the screen: prints the visible texts of the view tree, of the dialog and the toast
 * on top, and writes a PNG of the window to target/screen.png.
 * Arguments: `id=text` types text into the view with that id name, `id` taps it, `back` presses
 * back.
 */
package standin.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.MainActivity;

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

import standin.aps.ApsServer;
import standin.http.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static String[] sActions = new String[0];

    public static void main(String[] args) {
        sActions = args;
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ApsServer.start();
        HttpStandIn.start();
        Activity current = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (String action : sActions) {
            if (action.equals("back")) {
                current.onBackPressed();
            } else {
                String[] parts = action.split("=", 2);
                View view = current.findViewById(current.getResources().getIdentifier(parts[0], "id", current.getPackageName()));
                if (parts.length == 2) {
                    ((TextView) view).setText(parts[1]);
                } else {
                    view.performClick();
                }
            }
            current = follow(current);
        }
        System.out.println("== " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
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
        settle();
        Intent next;
        while ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(current.getPackageName())) {
                System.out.println("== intent: " + next);
                continue;
            }
            current = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
        }
        return current;
    }

    /** Runs the main looper for a while, so that replies from the stand-ins arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        ShadowLooper.shadowMainLooper().idle();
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
