/*
 * Robolectric tests of MainActivity navigation. One test starts with no account and expects the
 * login fragment in the frame layout, tagged with its class name. The other logs in, opens every
 * drawer item and checks the toolbar title for each. It then checks that a drawer item clears the
 * back stack and restores the menu icon, that back from an app screen returns to the push centre,
 * and that a second back finishes the activity.
 */
package com.mivenix.corporationservice.seminar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.fragment.Fragment_Login;
import com.mivenix.corporationservice.seminar.fragment.Fragment_Push_Center;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startWithoutAccountShowsLogin() throws Exception {
        // AppSession.start resets the test data and clears GlobalVariable's data store, so no
        // account carries over from another test.
        MainActivity activity = AppSession.start();
        assertEquals(Fragment_Login.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        // The frame layout's tag carries the name of the fragment shown, and other tests detect
        // screen changes the same way.
        assertEquals("Fragment_Login", activity.findViewById(R.id.frameLayout).getTag());
    }

    @Test
    public void drawerOpensEachTopLevelScreenWithItsTitle() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // items and titles are parallel arrays, where index i of one pairs with index i of the
        // other, so both must change together.
        int[] items = {R.id.Fragment_Research_Report, R.id.Fragment_MyPage, R.id.Fragment_ResearcherList, R.id.Fragment_SalesList,
                R.id.Fragment_Push_Center, R.id.MivenixAppFragment, R.id.Fragment_Setting, R.id.Fragment_Main};
        int[] titles = {R.string.fragment_title_report, R.string.fragment_title_mypage, R.string.fragment_title_rds, R.string.fragment_title_sales,
                R.string.fragment_title_push, R.string.fragment_title_mivenix_app, R.string.fragment_title_setting, R.string.fragment_title_event};
        for (int i = 0; i < items.length; i++) {
            // Runs the menu item's action as a tap would, without opening the drawer.
            nav.getMenu().performIdentifierAction(items[i], 0);
            // 100 ms of looper time lets the fragment transaction and the title update run before
            // the title is read.
            AppSession.pass(100);
            assertEquals(activity.getString(titles[i]), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        }

        // a screen on the back stack (my page's settings), then a drawer item: the stack is cleared, the menu icon shows
        nav.getMenu().performIdentifierAction(R.id.Fragment_MyPage, 0);
        // My page shows the toolbar image only after it has loaded, so the test waits for it
        // before tapping it to push another screen.
        Await.until(() -> activity.findViewById(R.id.toolbar_img).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.toolbar_img).performClick();
        AppSession.pass(100);
        // Exactly one entry here shows that the screen opened from my page went onto the back
        // stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        nav.getMenu().performIdentifierAction(R.id.Fragment_Research_Report, 0);
        AppSession.pass(100);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // A DrawerArrowDrawable as navigation icon means the menu icon is shown, not a back arrow.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);

        // back from other apps opened over the push centre, then from the push centre with no page loaded
        nav.getMenu().performIdentifierAction(R.id.Fragment_Push_Center, 0);
        AppSession.pass(100);
        // With true, back undoes this replacement, as the assertion after onBackPressed checks.
        PT.fragmentReplace(activity, "MivenixAppFragment", true);
        AppSession.pass(100);
        activity.onBackPressed();
        AppSession.pass(100);
        assertEquals(Fragment_Push_Center.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        // The push centre has no page loaded, so it does not consume back, and the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
