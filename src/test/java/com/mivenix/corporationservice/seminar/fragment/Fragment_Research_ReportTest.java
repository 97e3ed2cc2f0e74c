/*
 * Covers the research report screen: its report list with search, pull-to-refresh, an empty
 * refresh and a failed refresh. It also covers opening a report, either as a downloaded PDF in
 * MuPDFActivity or, when the download fails, in a WebView through the Google Docs viewer. Further
 * tests cover the report detail's favourite, read and download actions, and the news tab's day
 * chips and paging. Tests change the JSON that Data.get() serves for reports, news and favourites
 * before acting, then read the results from the fragment's fields and views.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdflib.MuPDFActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
public class Fragment_Research_ReportTest {

    /** The report screen opened from the drawer, its report list loaded */
    static Fragment_Research_Report open(MainActivity activity) throws Exception {
        PT.fragmentReplace(activity, "Fragment_Research_Report", false);
        // ResearchList appearing in GlobalVariable is taken as the sign that the list has loaded,
        // so the returned fragment's list already has an adapter.
        Await.until(() -> GlobalVariable.getMap("ResearchList") != null);
        return (Fragment_Research_Report) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static void pull(View list) {
        // A down at y 10, then a move to y 400 and an up there, all with the same time stamp, drag
        // 390 pixels downward; this is the gesture the tests use to start a refresh.
        long t = SystemClock.uptimeMillis();
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, event[0], 10, event[1], 0));
        }
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static JsonArray favourites() {
        // The favourites file keeps one array of report ids per account, and this returns the
        // array for A123456789.
        return Data.get().file("favorites").getAsJsonObject().getAsJsonArray("A123456789");
    }

    @Test
    public void reportListWithSearchRefreshAndNone() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        ListView list = open(activity).mReportListView;
        // Five reports give seven adapter rows, so the two extra rows are taken off here and in
        // the search counts.
        assertEquals(5, list.getAdapter().getCount() - 2);
        assertEquals("晨訊", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_group)).getText());

        // the search filters name (聯準會), summary (費半) or group (台股) as you type; empty shows all
        activity.findViewById(R.id.toolbar_img).performClick();
        // The search field is the latest alert dialog's custom view, and each setText filters at
        // once, so the count is read with no wait.
        EditText search = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String[] queries = {"聯準會", "費半", "台股", ""};
        int[] found = {1, 1, 3, 5};
        for (int i = 0; i < queries.length; i++) {
            search.setText(queries[i]);
            assertEquals(found[i], list.getAdapter().getCount() - 2);
        }

        JsonArray reports = Data.get().file("reports").getAsJsonArray();
        // The reports are removed from the very array Data returns, so the next refresh is
        // answered with none.
        while (reports.size() > 0) {
            reports.remove(0);
        }
        Fragment_Research_Report report = (Fragment_Research_Report) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        pull(report.mReportPullRefreshListView);
        Await.until(() -> report.fragmentView.findViewById(R.id.tv_NoReportMsg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // a refresh that fails (session ended) ends the pull too
        GlobalVariable.setMap("SESSION", "ended");
        pull(report.mReportPullRefreshListView);
        Await.until(() -> "Fragment_Login".equals(activity.findViewById(R.id.frameLayout).getTag()));
        assertEquals(View.GONE, report.mReportPullRefreshListView.getLoadingLayoutProxy().getChildAt(0).getVisibility());
    }

    @Test
    public void badgeDownloadsToViewerThatAddsFavourite() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = open(activity).mReportListView;
        // Clicking the group badge, not the row, starts the download of report R002.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_group).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("R002", intent.getStringExtra("FID"));
        byte[] file = Files.readAllBytes(new File(intent.getData().getPath()).toPath());
        // The file's first 9 bytes, read as US-ASCII, must equal the expected prefix; the rest of
        // the file is not checked.
        assertEquals("BCDEF%PDF", new String(file, 0, 9, "US-ASCII"));

        // The viewer is built from the very intent that was sent, so it opens the same downloaded
        // file with FID R002.
        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();
        // The page label must read the file name, a line break and a page count of 1 or more with
        // no leading zero.
        assertTrue(((TextView) viewer.findViewById(R.id.tv_pages)).getText().toString().matches("R002.pdf\n共 [1-9]\\d* 頁"));
        viewer.findViewById(R.id.btn_favorite).performClick();
        Await.until(() -> toast("報告收藏成功"));
        assertTrue(favourites().contains(new JsonPrimitive("R002")));
    }

    @Test
    public void failedDownloadFallsBackToWebView() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Report index 2 is pointed at R009.pdf, which the download cannot fetch; since position p
        // shows report p - 1, clicking position 3 opens that report.
        Data.get().file("reports").getAsJsonArray().get(2).getAsJsonObject().addProperty("File", "R009.pdf");
        open(activity).mReportListView.performItemClick(null, 3, 3);
        Await.until(() -> activity.findViewById(R.id.tv_pdf_title) != null);
        assertEquals("404:Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("日報：外資連續買超，電子權值股領漲", ((TextView) activity.findViewById(R.id.tv_pdf_title)).getText());
        WebView web = activity.findViewById(R.id.webView);
        // The fallback loads the Google Docs viewer, with the file's address URL-encoded in its
        // url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Ffiles.example%3A8080%2Freports%2FR009.pdf",
                shadowOf(web).getLastLoadedUrl());

        // a redirect starts the page twice before it finishes: no wait dialog stays
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://docs.google.com/gview", null);
        Dialog first = ShadowDialog.getLatestDialog();
        client.onPageStarted(web, "https://docs.google.com/viewer", null);
        client.onPageFinished(web, "https://docs.google.com/viewer");
        // Each page start may show a wait dialog; after the single finish, neither the one from
        // the first start nor the latest may still be showing.
        assertFalse(first.isShowing() || ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.toolbar_img).performClick();
        // In the web view the toolbar image opens a dialog whose positive button adds this report,
        // R003, to the favourites.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> toast("報告收藏成功"));
        assertTrue(favourites().contains(new JsonPrimitive("R003")));
    }

    @Test
    public void reportDetailAddsFavouriteAndReadsInWebView() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(activity);
        Bundle args = new Bundle();
        // INDEX 1 picks the second report of the loaded list, the 晨訊 one stored as R002.pdf, and
        // BOOK is passed empty.
        args.putInt("INDEX", 1);
        args.putString("BOOK", "");
        PT.fragmentReplace(activity, "Fragment_Report_Detail", args, true);
        AppSession.pass(10);
        assertEquals("晨訊：美股科技股反彈，台股可望開高", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        assertTrue(((TextView) activity.findViewById(R.id.tv_datetime)).getText().toString().endsWith(" 07:50"));
        // a failure without a message is shown and the detail stays
        ((Fragment_Report_Detail) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).onResponse(null, null, new Exception());
        AppSession.pass(10);
        assertEquals("Fragment_Report_Detail", activity.findViewById(R.id.frameLayout).getTag());
        // On the detail screen the toolbar image adds the favourite straight away, with no dialog.
        activity.findViewById(R.id.toolbar_img).performClick();
        Await.until(() -> toast("報告收藏成功"));

        // 閱讀 hands the report on: the web view shows its name and 收藏 finds it already a favourite
        activity.findViewById(R.id.btn_read).performClick();
        AppSession.pass(10);
        assertEquals("晨訊：美股科技股反彈，台股可望開高", ((TextView) activity.findViewById(R.id.tv_pdf_title)).getText());
        activity.findViewById(R.id.toolbar_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail has already added this report, so adding it again from the web view is
        // refused and the server's message follows the error prefix.
        Await.until(() -> toast("報告收藏處理異常:此報告已在收藏中"));

        // 下載 offers the downloaded file to a PDF app
        activity.findViewById(R.id.toolbar_img).performClick();
        // The negative button of the same dialog downloads the file instead, and it is offered
        // through a chooser wrapping an application/pdf intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", target.getType());
        assertTrue(new File(target.getData().getPath()).getName().equals("R002.pdf"));
    }

    @Test
    public void newsChipsPageThroughTheirDay() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        Fragment_Research_Report report = open(activity);
        // Page 1 of the pager is the news tab, where the first chip, today, starts selected and
        // drawn in white.
        report.mViewPager.setCurrentItem(1);
        ListView news = report.listView_newslive;
        // Today has 60 news items and a page holds 50, so the first load shows 50 rows.
        Await.until(() -> news.getAdapter().getCount() - 2 == 50);
        assertEquals(Color.WHITE, report.txtNewsDate[0].getCurrentTextColor());

        // the end of the list loads page 2 of the 60 news of today
        AppSession.pass(100);
        // Scrolling half a list height at a time until the last row is visible reaches the end of
        // the list, which loads page 2 with the remaining 10.
        while (news.getLastVisiblePosition() < news.getCount() - 1) {
            news.scrollListBy(news.getHeight() / 2);
        }
        Await.until(() -> news.getAdapter().getCount() - 2 == 60);

        report.txtNewsDate[1].performClick();
        // Chip 1 is a day with 12 news items, which fit on one page.
        Await.until(() -> news.getAdapter().getCount() - 2 == 12);
        assertEquals(Color.WHITE, report.txtNewsDate[1].getCurrentTextColor());

        JsonObject lastDay = Data.get().file("news").getAsJsonObject().getAsJsonArray("Days").get(4).getAsJsonObject();
        // Setting Count to 0 on the fifth day makes its chip show the no-news message.
        lastDay.addProperty("Count", 0);
        report.txtNewsDate[4].performClick();
        View none = report.mNewsView.findViewById(R.id.txtNoNewsNow);
        Await.until(() -> none.getVisibility() == View.VISIBLE);

        // pulling brings back today
        pull(report.mNewsPullRefreshListView);
        // The pull reloads today whichever chip was chosen, so 50 rows come back and the message
        // is hidden.
        Await.until(() -> news.getAdapter().getCount() - 2 == 50);
        assertEquals(View.GONE, none.getVisibility());
    }
}
