/*
 * Robolectric test that follows one research-report item into NewsContentActivity. It checks the
 * extras the list passes, the article fields and the photo, and that the font switch enlarges the
 * title by 25/20 and a new activity keeps that size. It also checks the share panel with its
 * messaging and e-mail intents, and that an unknown sequence number shows a 無此則新聞 alert whose
 * button finishes the activity.
 */
package com.mivenix.corporationservice.seminar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

    /**
     * Casts so that assertions can read text and text size; the id must belong to a TextView.
     */
    static TextView text(NewsContentActivity news, int id) {
        return (TextView) news.findViewById(id);
    }

    @Test
    public void articleWithPhotoFontSwitchShareAndNone() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "Fragment_Research_Report", false);
        // The report list appears only after the fragment replace has run, so the test waits for
        // the view and then for more than two rows.
        Await.until(() -> activity.findViewById(R.id.listview_edit) != null);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_edit)).getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() > 2);
        // Clicking position 1 must start NewsContentActivity with that row's date and sequence
        // number, which are asserted below.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The expected date is today in PT.SDF_ACTIVITY form, because the test data dates its news
        // today.
        String today = PT.SDF_ACTIVITY.format(new Date());
        assertEquals(today, intent.getStringExtra("key_newsDate"));
        assertEquals("60", intent.getStringExtra("key_seqNo"));

        NewsContentActivity news = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        Await.until(() -> text(news, R.id.tv_title).length() > 0);
        assertEquals("台股早盤走高，半導體權值股領漲", text(news, R.id.tv_title).getText());
        // Splits today's eight-digit stamp into year/month/day joined by slashes and appends the
        // fixed 18:00 time.
        assertEquals(today.substring(0, 4) + "/" + today.substring(4, 6) + "/" + today.substring(6) + " 18:00", text(news, R.id.tv_date).getText());
        assertEquals("財經新聞社 記者林小華", text(news, R.id.tv_provider).getText());
        assertEquals("證券交易所行情看板 財經新聞社攝", text(news, R.id.tv_photoDesc).getText());
        AppSession.pass(100);
        // The photo loads in the background; waiting for a drawable confirms it was fetched and
        // set.
        Await.until(() -> ((ImageView) news.findViewById(R.id.iv_img)).getDrawable() != null);

        // the font switch enlarges the text and is remembered
        float normal = text(news, R.id.tv_title).getTextSize();
        news.findViewById(R.id.iv_font_switch).performClick();
        // The switch scales the size by 25 to 20, so a 20-pixel title becomes 25; the delta of 0.1
        // allows for float rounding.
        assertEquals(normal * 25 / 20, text(news, R.id.tv_title).getTextSize(), 0.1);
        // A second activity built from the same intent starts at the larger size, which shows the
        // choice is persisted rather than held by the first activity.
        NewsContentActivity again = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        assertEquals(normal * 25 / 20, text(again, R.id.tv_title).getTextSize(), 0.1);

        // share: the panel, then LINE and e-mail with the news link
        news.findViewById(R.id.iv_share).performClick();
        assertEquals(View.VISIBLE, news.findViewById(R.id.layout_shareicon).getVisibility());
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Registering the messaging package with the shadow package manager makes the share button
        // find it installed and target it.
        shadowOf(activity.getPackageManager()).installPackage(line);
        news.findViewById(R.id.btn_line).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("jp.naver.line.android", shared.getPackage());
        // The shared text must hold the redirect link built from today's date and seqNo 60.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("CTNewsRedirect.aspx?n=" + today + "&s=60&c=4&d=8"));
        news.findViewById(R.id.btn_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The mail intent uses a bare mailto: URI, and the link goes in the body after the 新聞連結
        // label.
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("[新聞連結]\n"));

        // no such news: 無此則新聞, then back
        intent.putExtra("key_seqNo", "99");
        NewsContentActivity none = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        Await.until(() -> AppSession.shownDialog("無此則新聞") != null);
        AppSession.shownDialog("無此則新聞").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.pass(10);
        // isFinishing confirms that the dialog's button ends the activity.
        assertTrue(none.isFinishing());
    }
}
