/*
 * Shows the app list fragment and checks that it has five entries and that row 2 has the right
 * label and icon. It then clicks rows under different package conditions. An installed app with a
 * launcher activity is started directly, and an app that is not installed opens its store page.
 * For the third row the sign-in library refuses, so a toast is shown and the store page is still
 * opened.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.PT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MivenixAppFragmentTest {

    @Test
    public void listsAppsOpensThemOrTheStoreAndSignOnIsRefused() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "MivenixAppFragment", false);
        AppSession.pass(10);
        // The fragment's root view is the ListView itself, so it is cast directly.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        assertEquals(5, list.getAdapter().getCount());
        // Calling getView with no view to reuse builds row 2 straight from the adapter, without
        // needing the list to lay it out.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("手機下單APP", ((TextView) row.findViewById(R.id.label)).getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.app_ebroker, shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());

        // The shadow package manager lets the test fake an installed app.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName filterApp = new ComponentName("com.mivenix.filter", "com.mivenix.filter.MainActivity");
        // Registering this component with a MAIN/LAUNCHER filter lets the package manager find a
        // launch intent for the com.mivenix.filter package.
        packages.addActivityIfNotPresent(filterApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(filterApp, launcher);
        list.performItemClick(null, 0, 0);
        // Row 0's app is now installed, so the click starts its launcher component.
        assertEquals(filterApp, shadowOf(activity).getNextStartedActivity().getComponent());
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.mivenix.subapp", shadowOf(activity).getNextStartedActivity().getDataString());

        // the sign-in library refuses (1002): the app says so and opens without sign-on
        list.performItemClick(null, 2, 2);
        AppSession.pass(10);
        // The toast text comes from the sign-in library's refusal.
        assertEquals("1.0.1.000 lib permission denied.", ShadowToast.getTextOfLatestToast());
        // After the refusal the app still opens the store page for that row's package.
        assertEquals("market://details?id=com.cathay.securities.mBroker", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
