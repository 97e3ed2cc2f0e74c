/*
 * Checks the main event screen reached after login. It covers the startup chain of token
 * registration, the announcement dialog and the event list, then the optional and forced update
 * dialogs driven by the version data in Data, and finally the return to login once the server's
 * session changes. Events are read both from GlobalVariable's ActivityList and from the
 * pull-to-refresh list, whose adapter holds two rows beyond the events, with the header at row 0.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.service.MiveNixFirebaseMessagingService;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
public class Fragment_MainTest {

    /**
     * Returns the inner ListView of the pull-to-refresh view, since that is the view the tests
     * count, scroll and click.
     */
    ListView list(MainActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_home)).getRefreshableView();
    }

    @Test
    public void startupChainEndsInFilledEventList() throws Exception {
        // Firebase hands the messaging service a new token
        Robolectric.setupService(MiveNixFirebaseMessagingService.class).onNewToken("push-token-1");
        MainActivity activity = AppSession.loggedIn();
        assertNotNull(AppSession.shownDialog("系統公告"));
        ActivityList[] events = (ActivityList[]) GlobalVariable.getMap("ActivityList");
        assertEquals(6, events.length);
        ListView list = list(activity);
        // With six events the adapter reports 8 rows, and taking off the two extra rows gives 6.
        assertEquals(6, list.getAdapter().getCount() - 2);
        // A021 reached the stand-in with this device and that token
        Await.until(() -> Data.get().state("devices").size() == 1);
        // Exactly one device is expected, so the first entry of the devices state is the one that
        // must carry the token passed to onNewToken.
        assertEquals("push-token-1", Data.get().state("devices").entrySet().iterator().next()
                .getValue().getAsJsonObject().get("Token").getAsString());

        // a day of the calendar scrolls the list to that day's first event (row 0 is the header)
        Fragment_Main main = (Fragment_Main) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        main.onDateSelected(PT.strToCalendar(events[2].getStartDate()).getTime());
        // Event index 2 lands at list position 3 because the header takes row 0.
        assertEquals(3, list.getSelectedItemPosition());

        // With the header at row 0, position 2 is the second event, and opening it puts the detail
        // fragment in the frame.
        list.performItemClick(null, 2, 2);
        AppSession.pass(10);
        assertEquals("Fragment_Event_Detail", activity.findViewById(R.id.frameLayout).getTag());
    }

    @Test
    public void laterOnOptionalUpdateGoesOnToEvents() throws Exception {
        MainActivity activity = AppSession.start();
        // A LatestVersion of 1.1.0 with MinVersion untouched gives the optional update dialog;
        // FIRST_GUIDE set to 1 keeps login from opening the guide, as it does in the login test.
        Data.get().file("version").getAsJsonObject().addProperty("LatestVersion", "1.1.0");
        PF.userDataSave("FIRST_GUIDE", "1");
        AppSession.login(activity, "A123456789", "123456");
        Await.until(() -> AppSession.shownDialog("有新版本，是否更新使用版本:") != null);
        AlertDialog dialog = AppSession.shownDialog("有新版本");
        // Choosing the negative button must still let the event query run and fill ActivityList.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(() -> GlobalVariable.getMap("ActivityList") != null);
    }

    @Test
    public void forcedUpdateOpensStoreAndCloses() throws Exception {
        MainActivity activity = AppSession.start();
        JsonObject version = Data.get().file("version").getAsJsonObject();
        // Raising MinVersion as well turns the dialog into the forced one, whose positive button
        // opens the store page for the app's package and finishes the activity.
        version.addProperty("MinVersion", "1.1.0");
        version.addProperty("LatestVersion", "1.1.0");
        PF.userDataSave("FIRST_GUIDE", "1");
        AppSession.login(activity, "A123456789", "123456");
        Await.until(() -> AppSession.shownDialog("須更新最新版本") != null);
        AlertDialog dialog = AppSession.shownDialog("須更新最新版本");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.pass(10);
        assertEquals("market://details?id=com.mivenix.corporationservice.seminar", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staleSessionBringsBackLogin() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        // A new server session for the account leaves the app's stored SESSION stale, so the next
        // event query must bring back the login fragment.
        Data.get().newSession("A123456789");
        Fragment_Main main = (Fragment_Main) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        main.queryActivity("", "");
        Await.until(() -> "Fragment_Login".equals(activity.findViewById(R.id.frameLayout).getTag()));
    }
}
