/*
 * Robolectric tests of the event detail screen and its actions, run on a logged-in MainActivity.
 * Helpers open a detail through PT.eventDetail, read a view's text or visibility, look up an
 * event's ApplyStatus in the ActivityList that GlobalVariable holds, and click an alert's positive
 * button once it shows. The tests cover fields and buttons per event, applying and cancelling with
 * the list status updating, a full event, a failed response, the calendar, mail, share, map and
 * sales actions, the registration form's stored fields, and the memo screen.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
public class Fragment_Event_DetailTest {

    /**
     * Set at the start of each test by AppSession.loggedIn, and read by every helper, so helpers
     * must not run before that.
     */
    MainActivity activity;

    void open(String activityNo) {
        PT.eventDetail(activity, activityNo);
        // 10 ms of looper time lets the fragment transaction commit before any view is read.
        AppSession.pass(10);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** This account's ApplyStatus of the event in the list the main screen stored */
    static String status(String activityNo) {
        // Assumes the stored map entry is an ActivityList array; null is returned when no event
        // has that number.
        for (ActivityList event : (ActivityList[]) GlobalVariable.getMap("ActivityList")) {
            if (event.getActivityNo().equals(activityNo)) {
                return event.getApplyStatus();
            }
        }
        return null;
    }

    /** Clicks the dialog's positive button once the dialog with that text shows */
    void confirm(String text) throws Exception {
        // Dialogs can appear only after a background response, so the test waits instead of
        // looking right away; shownDialog matches the title or the message.
        Await.until(() -> AppSession.shownDialog(text) != null);
        AppSession.shownDialog(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.pass(10);
    }

    @Test
    public void detailShowsEventAndButtonByStatus() throws Exception {
        activity = AppSession.loggedIn();
        // E002 allows 2 people and has one place left for this account, so its button offers 我要報名.
        open("E002");
        assertEquals("類型：論壇", text(R.id.tv_type));
        // The date varies with the test data, so a pattern is used: four-digit year, two-digit
        // month and day, 週 plus one character, then the fixed 14:00~16:30.
        assertTrue(text(R.id.tv_datetime).matches("\\d{4}/\\d\\d/\\d\\d\\(週.\\) 14:00~16:30"));
        assertEquals("主辦人：產業研究組", text(R.id.tv_Host));
        // E002 has no interviewee, so that row is hidden.
        assertEquals(View.GONE, shown(R.id.layout_Interviewee));
        assertEquals("人數限制：2", text(R.id.tv_MaxNum));
        assertEquals("剩餘名額：1", text(R.id.tv_Remain));
        assertEquals("我要報名", text(R.id.tv_status));
        assertEquals(View.VISIBLE, shown(R.id.btn_apply));

        open("E003");
        assertEquals("受訪者：財務長 陳先生", text(R.id.tv_Interviewee));
        // E003 shows an interviewee and hides the head-count row.
        assertEquals(View.GONE, shown(R.id.layout_MaxNum));
        // registration closed: no button; event cancelled: no button, no calendar
        open("E004");
        assertEquals(View.GONE, shown(R.id.btn_apply));
        open("E005");
        assertEquals(View.GONE, shown(R.id.btn_apply));
        assertEquals(View.GONE, shown(R.id.img_addMobileCalendar));
    }

    @Test
    public void applyAndCancelGoThroughI005() throws Exception {
        activity = AppSession.loggedIn();
        open("E002");
        // Applying first asks for confirmation and then shows the success message; both dialogs
        // are clicked through.
        activity.findViewById(R.id.btn_apply).performClick();
        confirm("確定要報名此活動嗎？");
        confirm("報名已送出");
        // After success the app returns to the main event list, which is recognised by the frame
        // layout tag.
        assertEquals("Fragment_Main", activity.findViewById(R.id.frameLayout).getTag());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_home)).getRefreshableView();
        // Status "1" appears in GlobalVariable once the main list has reloaded; the adapter view
        // at position 2 is then built directly to read 報名處理中.
        Await.until(() -> "1".equals(status("E002")));
        assertEquals("報名處理中", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_status)).getText().toString());

        open("E002");
        // With an application pending, the same button now cancels it.
        activity.findViewById(R.id.btn_apply).performClick();
        confirm("確定要取消報名嗎？");
        confirm("取消成功");
        // After cancelling, E002 has status "3" in the stored list.
        Await.until(() -> "3".equals(status("E002")));

        // the list still offers E002, but two others have filled it meanwhile
        Data.get().file("registrations").getAsJsonObject().add("C120456789", new JsonObject());
        Data.get().file("registrations").getAsJsonObject().getAsJsonObject("C120456789").addProperty("E002", "2");
        open("E002");
        activity.findViewById(R.id.btn_apply).performClick();
        confirm("確定要報名此活動嗎？");
        // The server's refusal arrives as a toast rather than a dialog, so the test waits on the
        // latest toast text.
        Await.until(() -> "此活動已額滿，無法報名".equals(ShadowToast.getTextOfLatestToast()));

        // a failure without a message is shown and the detail stays
        ((Fragment_Event_Detail) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).onResponse(null, null, new Exception());
        AppSession.pass(10);
        assertEquals("Fragment_Event_Detail", activity.findViewById(R.id.frameLayout).getTag());
    }

    @Test
    public void actionsOpenCalendarMailShareAndSales() throws Exception {
        activity = AppSession.loggedIn();
        open("E003");
        // For E003 the apply button starts an ACTION_SENDTO mail intent rather than a registration
        // dialog.
        activity.findViewById(R.id.btn_apply).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("seminar@brokerage.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Tapping the date and time starts a calendar insert carrying the event's title.
        activity.findViewById(R.id.tv_datetime).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("電子零組件公司拜訪", calendar.getStringExtra(CalendarContract.Events.TITLE));

        assertEquals(View.GONE, shown(R.id.layout_share_panel));
        activity.findViewById(R.id.btn_share).performClick();
        assertEquals(View.VISIBLE, shown(R.id.layout_share_panel));
        // No messaging app is installed in this test, so sharing shows a toast and the panel
        // closes.
        activity.findViewById(R.id.img_share_line).performClick();
        assertEquals("尚未安裝LINE", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(R.id.layout_share_panel));

        // the address opens the map: no geocode server answers, so directions to the address; the download's dialog closes
        activity.findViewById(R.id.tv_address).performClick();
        // Both the started activity and the progress dialog closing happen after a background
        // step, so each is awaited before the map intent is checked.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?daddr="));

        // The sales button switches the frame to my page.
        activity.findViewById(R.id.btn_sales).performClick();
        AppSession.pass(10);
        assertEquals("Fragment_MyPage", activity.findViewById(R.id.frameLayout).getTag());
    }

    @Test
    public void registrationFormSendsContactAndRemark() throws Exception {
        activity = AppSession.loggedIn();
        // PT.eventRegister opens the registration form for E002 directly, without going through
        // the detail.
        PT.eventRegister(activity, "E002");
        AppSession.pass(10);
        assertEquals("半導體產業論壇", text(R.id.tv_title));
        ((EditText) activity.findViewById(R.id.edt_tel)).setText("0912345678");
        ((EditText) activity.findViewById(R.id.edt_remark)).setText("兩人出席");
        // Submitting leads straight to the success dialog, with no confirmation step, unlike the
        // detail's apply button.
        activity.findViewById(R.id.btn_submit).performClick();
        confirm("報名已送出");
        // The server state keeps applications by account and then by event number; the form's
        // phone number and remark must arrive unchanged.
        JsonObject application = Data.get().state("applications").getAsJsonObject("A123456789").getAsJsonObject("E002");
        assertEquals("0912345678", application.get("ContactTel").getAsString());
        assertEquals("兩人出席", application.get("Remark").getAsString());
    }

    @Test
    public void memoShowsTheEventsContent() throws Exception {
        activity = AppSession.loggedIn();
        open("E002");
        // Tapping the content area opens the memo fragment, which shows E002's description text.
        activity.findViewById(R.id.layout_content).performClick();
        AppSession.pass(10);
        assertEquals("Fragment_Event_Memo", activity.findViewById(R.id.frameLayout).getTag());
        assertEquals("邀請產業專家座談半導體供應鏈展望。", text(R.id.tv_memo));
    }
}
