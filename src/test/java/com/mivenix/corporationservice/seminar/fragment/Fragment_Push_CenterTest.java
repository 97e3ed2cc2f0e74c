/*
 * Loads the push message centre in a WebView and checks the form it posts, its in-page navigation
 * and its settings shortcut, plus the case where no account has logged in. PostingWebView shadows
 * WebView so that a POST is recorded in postData, and both posts and loads enter the back-forward
 * history. That history is what lets getUrl and onBackPressed follow the page.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.AppUtil;
import com.mivenix.corporationservice.seminar.util.PT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fragment_Push_CenterTest.PostingWebView.class)
public class Fragment_Push_CenterTest {

    /** Robolectric's web view ignores a POST and keeps no history of loads: keep both */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds the body of the last postUrl call, decoded with the platform's default charset.
         */
        String postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postData = new String(data);
            // Recording the URL makes web.getUrl() return the posted address and lets a back press
            // step back to it.
            pushEntryToHistory(url);
        }

        @Implementation
        protected void loadUrl(String url) {
            // The super call keeps the shadow's own record of the last loaded URL, and the history
            // entry is added on top of it.
            super.loadUrl(url);
            pushEntryToHistory(url);
        }
    }

    @Test
    public void postsSessionFormKeepsLinksInsideAndStepsBackInPage() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "Fragment_Push_Center", false);
        AppSession.pass(10);
        String start = "https://webap.brokerage.example/PushAppMessage/AppMsg.aspx";
        WebView web = activity.findViewById(R.id.webView1);
        PostingWebView shadow = Shadow.extract(web);
        assertEquals(start, web.getUrl());
        // The form must carry the account, Channel 16384 and Driver 4, a 17-digit time stamp, a
        // 32-character session and the device UDID, in this order.
        Matcher form = Pattern.compile("ID=A123456789&Channel=16384&Driver=4&timeStamp=(\\d{17})&Session=(\\w{32})&UDID=(.+)")
                .matcher(shadow.postData);
        assertTrue(shadow.postData, form.matches());
        // The session field must equal PT.getMCODE of the account and the time stamp sent in the
        // same form, so it can only be checked after parsing.
        assertEquals(PT.getMCODE("A123456789", form.group(1)), form.group(2));
        assertEquals(AppUtil.getUDID(activity), form.group(3));

        String link = "https://webap.brokerage.example/PushAppMessage/AppMsgDetail.aspx?No=1";
        // A link on the same site returns true from shouldOverrideUrlLoading and loads inside the
        // view, so one back press returns to the start page and the fragment stays.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, web.getUrl());
        activity.onBackPressed();
        assertEquals(start, web.getUrl());
        assertEquals("Fragment_Push_Center", activity.findViewById(R.id.frameLayout).getTag());

        // the toolbar text opens the settings (push choices only), back returns
        activity.findViewById(R.id.toolbar_txt).performClick();
        AppSession.pass(10);
        assertEquals("Fragment_Setting", activity.findViewById(R.id.frameLayout).getTag());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_account).getVisibility());
        activity.onBackPressed();
        AppSession.pass(10);
        assertEquals("Fragment_Push_Center", activity.findViewById(R.id.frameLayout).getTag());
    }

    @Test
    public void withoutAccountRestartsAndPausesCleanly() throws Exception {
        AppSession.start();
        // A second MainActivity is built after start without any login; opening the push centre
        // must finish it, and pause, stop and destroy must then run without error.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        PT.fragmentReplace(app.get(), "Fragment_Push_Center", false);
        AppSession.pass(10);
        assertTrue(app.get().isFinishing());
        app.pause().stop().destroy();
    }
}
