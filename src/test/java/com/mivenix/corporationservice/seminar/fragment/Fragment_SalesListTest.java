/*
 * Opens the sales list screen in a logged-in session and waits until the list adapter and the
 * third row's image are in place. It then taps that row and checks the staff card that opens: the
 * name shown, a hidden section, the LINE link started from the subtitle, and the toast shown when
 * the FB button finds no account.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class Fragment_SalesListTest {

    @Test
    public void salesListKeepsSalesStaffAndOpensTheirCard() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "Fragment_SalesList", false);
        AppSession.pass(10);
        // The adapter is set only after the list's data has come back, so the test runs the main
        // looper until it exists rather than reading it right away.
        Await.until(() -> ((ListView) activity.findViewById(R.id.lv)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.lv);
        // The list is expected to hold exactly three rows.
        assertEquals(3, list.getAdapter().getCount());
        AppSession.pass(10);
        // Waiting for row 2's image makes sure that row has finished loading before it is clicked.
        Await.until(() -> ((ImageView) list.getChildAt(2).findViewById(R.id.img_salesinfo)).getDrawable() != null);

        // the lead (Type L) has no cellphone and no FB
        list.performItemClick(null, 2, 2);
        AppSession.pass(10);
        // The card's name view exists only once the card fragment has replaced the list, so its
        // presence marks that the click has taken effect.
        Await.until(() -> activity.findViewById(R.id.tv_mypage1_name) != null);
        assertEquals("黃國棟", ((TextView) activity.findViewById(R.id.tv_mypage1_name)).getText().toString());
        // For this person the card collapses layout_3 entirely, so it is GONE rather than
        // INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_3).getVisibility());
        activity.findViewById(R.id.tv_sub_title_mypage).performClick();
        // Tapping the subtitle starts an activity instead of opening a view, so the check reads
        // the data URI of the next recorded started intent.
        assertEquals("https://line.example/ti/p/kuotung", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_fb).performClick();
        AppSession.pass(10);
        // The FB button shows a toast instead of starting anything, and the latest toast's text is
        // compared.
        assertEquals("該業務員無設定FB帳號", ShadowToast.getTextOfLatestToast());
    }
}
