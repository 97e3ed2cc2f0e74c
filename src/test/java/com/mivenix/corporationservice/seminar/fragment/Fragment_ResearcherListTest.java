/*
 * Opens the researcher list after login and checks that the first researcher's info screen shows
 * the name, research range, note and photo. It also checks that the phone number is dialled from
 * the confirm dialog's positive button. Finally it checks that a stale session when the list opens
 * brings back login with a toast.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
public class Fragment_ResearcherListTest {

    @Test
    public void researcherListOpensInfoThatCallsAfterAsking() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "Fragment_ResearcherList", false);
        AppSession.pass(10);
        Await.until(() -> ((ListView) activity.findViewById(R.id.lv)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.lv);
        // Two researchers are expected in the list the server returns.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        AppSession.pass(10);
        assertEquals("張雅婷", ((TextView) activity.findViewById(R.id.tv_research_name)).getText().toString());
        assertEquals("研究範圍：半導體、電子零組件", ((TextView) activity.findViewById(R.id.tv_research_research)).getText().toString());
        assertEquals("備註：每週一發布半導體產業週報。", ((TextView) activity.findViewById(R.id.tv_research_mise)).getText().toString());
        Await.until(() -> ((ImageView) activity.findViewById(R.id.img_research)).getDrawable() != null);
        activity.findViewById(R.id.tv_research_tel).performClick();
        // The tel intent is started by the dialog's positive button, and its number is read from
        // the started intent.
        AppSession.shownDialog("撥打研究員?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.pass(10);
        assertEquals("tel:02-2345-6801", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void staleSessionBringsBackLogin() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        // A new server session makes the app's SESSION stale before the list is requested, so the
        // list request itself must bring back login; the toast only needs to contain 登出.
        Data.get().newSession("A123456789");
        PT.fragmentReplace(activity, "Fragment_ResearcherList", false);
        Await.until(() -> "Fragment_Login".equals(activity.findViewById(R.id.frameLayout).getTag()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登出"));
    }
}
