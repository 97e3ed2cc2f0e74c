/*
 * Opens the my-page screen after login and works its three tabs: the salesperson card, the booked
 * events and the favourite reports. Each test starts from myPage and switches tabs through tab,
 * which selects a TabLayout tab and lets 1000 pass. The checks cover the card's call, mail, link
 * and settings actions, the return from an event detail without duplicated tabs, and deleting and
 * then opening a favourite report.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdflib.MuPDFActivity;
import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Fragment_MyPageTest {

    /**
     * Returns only once the pager has an adapter, so the tab views exist before a test reads them.
     */
    static MainActivity myPage() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "Fragment_MyPage", false);
        AppSession.pass(10);
        Await.until(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        return activity;
    }

    static void tab(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tl_tabs)).getTabAt(position).select();
        AppSession.pass(1000);
    }

    @Test
    public void tabsShowSalespersonBookedEventsAndFavourites() throws Exception {
        MainActivity activity = myPage();
        assertEquals("陳志明", ((TextView) activity.findViewById(R.id.tv_mypage1_name)).getText().toString());
        Await.until(() -> ((ImageView) activity.findViewById(R.id.imageView2)).getDrawable() != null);

        // booked events (I004 ApplyStatus Y) open their detail; back on my page the tabs are not added again
        tab(activity, 1);
        Await.until(() -> ((ListView) activity.findViewById(R.id.lv_mypage3)).getAdapter() != null);
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_mypage3)).getAdapter().getCount());
        ((ListView) activity.findViewById(R.id.lv_mypage3)).performItemClick(null, 0, 0);
        AppSession.pass(10);
        assertEquals("Fragment_Event_Detail", activity.findViewById(R.id.frameLayout).getTag());
        activity.onBackPressed();
        AppSession.pass(10);
        // Coming back from the detail builds the page again; a tab count of 3 and a single
        // selected-tab listener show that neither was added a second time. The listener list is
        // private in TabLayout, so it is read by reflection.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tl_tabs)).getTabCount());
        Field tabListeners = TabLayout.class.getDeclaredField("selectedListeners");
        tabListeners.setAccessible(true);
        assertEquals(1, ((List<?>) tabListeners.get(activity.findViewById(R.id.tl_tabs))).size());
        // The toolbar icon must be visible again after the return, because the favourites step
        // below clicks it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_img).getVisibility());

        // favourites: the edit icon shows delete marks, a delete removes one (I007 D) and the list reloads
        tab(activity, 2);
        ListView reports = activity.findViewById(R.id.lv_mypage2);
        assertEquals(2, reports.getAdapter().getCount());
        // On the favourites tab the toolbar image switches the rows to edit mode, and the first
        // delete mark then removes one of the two favourites.
        activity.findViewById(R.id.toolbar_img).performClick();
        AppSession.pass(10);
        activity.findViewById(R.id.img_delete).performClick();
        Await.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list's adapter is fetched anew on each check, since the reload may set a new one.
        Await.until(() -> ((ListView) activity.findViewById(R.id.lv_mypage2)).getAdapter().getCount() == 1);

        // a report opens in the PDF viewer
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ListView) activity.findViewById(R.id.lv_mypage2)).performItemClick(null, 0, 0);
        // Storage permission is granted before the click; peek waits without consuming the intent,
        // which the next line then takes.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MuPDFActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salespersonCardCallsAfterAskingMailsLinksAndOpensSettings() throws Exception {
        MainActivity activity = myPage();
        activity.findViewById(R.id.tv_mypage1_cellphone).performClick();
        // The ACTION_CALL to the salesperson's number is started from the confirm dialog's
        // positive button.
        AppSession.shownDialog("撥打業務?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.pass(10);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912-345-678", call.getDataString());
        activity.findViewById(R.id.tv_mypage1_email).performClick();
        // The email and the link open their intents straight from the click, with no dialog in
        // between.
        assertEquals("mailto:chihming.chen@brokerage.example", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_sub_title_mypage).performClick();
        assertEquals("https://line.example/ti/p/chihming", shadowOf(activity).getNextStartedActivity().getDataString());

        View settings = activity.findViewById(R.id.toolbar_img);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        AppSession.pass(10);
        // On the card tab the same toolbar image opens the settings fragment.
        assertEquals("Fragment_Setting", activity.findViewById(R.id.frameLayout).getTag());
    }
}
