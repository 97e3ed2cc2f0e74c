/*
 * Shows a two-page pager: a research-report list and a live-news list. onCreate inflates the view
 * once, builds both pages through initPager and calls queryReport. The reply reaches onResponse,
 * which stores the rows in GlobalVariable and hands them to showReportList. The news page has five
 * date buttons for today and the four days before; clicking one swaps in a new, empty newsAdapter
 * and calls queryNews for page 1, and scrolling to the end asks for the next page. onCreateView
 * returns the view built in onCreate, so onCreate must run first.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.NewsContentActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.adapter.NewsHottAdapter2;
import com.mivenix.corporationservice.seminar.adapter.ReportAdapter;
import com.mivenix.corporationservice.seminar.function.BProjectFunction;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051.News;
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051.REQB051;
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051.RESB051;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.REQI006;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.RESI006;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.ResearchList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.RESI007;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.utils.AppUtil;
import com.mivenix.middleware.utils.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Fragment_Research_Report extends BaseFragment implements ClientCallback {

    /**
     * Hosting activity, set at the start of onCreate; used to inflate views, build dialogs, find
     * toolbar views and start activities.
     */
    Activity act;
    public static final String RES_RELOGIN = "1113";

    PullToRefreshListView mReportPullRefreshListView = null;
    PullToRefreshListView mNewsPullRefreshListView = null;
    ListView mReportListView;
    ListView listView_newslive = null;
    ReportAdapter mReportAdapter;

    //News
    NewsHottAdapter2 newsAdapter;
    /**
     * True while a news page request is outstanding, or once the last page has been reached;
     * onScroll only asks for another page while it is false. A successful reply clears it unless
     * the total count shows no further page.
     */
    boolean flag_loading;
    /**
     * Page size sent as the record count and also parsed as an int for the last-page test, so it
     * must stay a numeric string.
     */
    public static String NEWS_RECORD_COUNT = "50";
    /**
     * Index into newsAdapter of the first visible news row, -1 until showScrollDate first runs;
     * initPager uses it with news_page to re-highlight a date.
     */
    int firstVisiblePosition = -1;
    /**
     * Last news page requested, 0 before any query; a date click resets it to 1 and reaching the
     * list end increments it.
     */
    int news_page = 0;
    /**
     * The five date buttons; each tag holds the date sent in the news request, and each text holds
     * the shorter display form.
     */
    TextView[] txtNewsDate;
    /**
     * Tag of the selected date button, reused by onScroll so that later pages ask for the same
     * day.
     */
    String currentNewsDate;

    TabLayout mTabs = null;
    View mNewsView;
    ViewPager mViewPager;

    String mQType = "A";//新聞類別
    /**
     * Inflated once in onCreate and returned by every onCreateView call.
     */
    View fragmentView;

    /**
     * Shows the toolbar search icon; tapping it opens a dialog with a text box whose edits filter
     * mReportAdapter as the user types, so the list narrows before OK is pressed.
     */
    void showSearch() {
        final ImageView img_Search;
        img_Search = (ImageView) act.findViewById(R.id.toolbar_img);
        img_Search.setVisibility(View.VISIBLE);
        img_Search.setImageResource(R.drawable.btn_05);
        img_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editsearch = new EditText(act);
                editsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text is lowercased with the default locale before it goes to the
                        // adapter's filter.
                        String text = editsearch.getText().toString().toLowerCase(
                                Locale.getDefault());
                        if (mReportAdapter != null)
                            mReportAdapter.filter(text);
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setTitle("請輸入股名或股號");
                builder.setView(editsearch);
                builder.setPositiveButton(
                        R.string.dialog_button_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // An empty box on OK restores the full report list by filtering
                                // with an empty string.
                                if (TextUtils.isEmpty(editsearch.getText().toString()) && mReportAdapter != null) {
                                    mReportAdapter.filter("");
                                }
                                dialog.dismiss();
                            }
                        });

                // The shown dialog is kept so the focus listener can force the soft keyboard open
                // when the text box gains focus.
                final Dialog dialog = builder.show();
                editsearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set first, since every later step in this method goes through act.
        act = getActivity();
        LayoutInflater la = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmentView = la.inflate(R.layout.fragment_report, null);
        // Without an ACCOUNT entry the activity is finished and relaunched with its own intent;
        // the rest of onCreate still runs.
        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Log.d("Fragment_Main_favor", "Restart activity!");
            Intent intent = act.getIntent();
            act.finish();
            act.startActivity(intent);
        }

        mTabs = (TabLayout) fragmentView.findViewById(R.id.tl_tabs);
        // Tab 0 is the report page and tab 1 the news page; this order must match the order of
        // views added in initPager.
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.fragment_report_report)));
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.fragment_report_news)));
        // Tab selection moves the pager, and the page-change listener added below moves the tabs,
        // keeping both in step.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // mViewPager is assigned only after this listener is added, so the listener must
                // not fire before then; the tabs are added before it is registered.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.vp_pager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        initPager();
        // First report fetch; the list is drawn when onResponse gets the reply.
        queryReport();
    }

    void initPager() {
        // Guard that makes the pager, list views and date buttons be built only once.
        if (mReportPullRefreshListView != null) return;
        List<View> views = new ArrayList<>();

        View reportView = act.getLayoutInflater().inflate(R.layout.viewpager_view_report, null, false);
        View newsView = act.getLayoutInflater().inflate(R.layout.viewpager_view_news_live, null, false);
        views.add(reportView);
        views.add(newsView);
        // Views are passed in page order, report first, matching the tab order.
        mViewPager.setAdapter(new ReportPagerAdapter(views));

        mNewsView = newsView;

        //研究報告Listview設定
        mReportPullRefreshListView = (PullToRefreshListView) reportView.findViewById(R.id.lv_home);
        mReportListView = mReportPullRefreshListView.getRefreshableView();
        mReportPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getString(R.string.refresh_time) + DateUtils.formatDateTime(act, System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The refresh spinner is stopped in onResponse or showReportList once the reply
                // arrives.
                queryReport();
            }
        });

        //即時新聞Listview設定
        mNewsPullRefreshListView = (PullToRefreshListView) newsView.findViewById(R.id.listview_edit);
        listView_newslive = mNewsPullRefreshListView.getRefreshableView();
        mNewsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    String label = getString(R.string.refresh_time) + DateUtils.formatDateTime(act, System
                            .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                } catch (Exception ex) {
                    // If setting the label fails, only a short message is shown and the reload
                    // below still happens.
                    PF.uiMsg("下拉更新進行中");
                }
                // A pull on the news list reloads by clicking today's button, which resets the
                // adapter and the page counter.
                txtNewsDate[0].performClick();
            }
        });
        listView_newslive.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("a", "scrolling stopped...");
                    //滾動停止時更新上方浮動日期
                    showScrollDate();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // End of list means the last loaded row is visible, e.g. first 10 plus 8 visible
                // equals 18 total; an empty list never triggers paging.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // A list showing exactly two rows, all of them visible, is not paged further.
                    if (visibleItemCount == 2 && totalItemCount == 2) {
                        return;
                    }
                    // The flag stays set until the reply arrives, so repeated scroll events do not
                    // send duplicate page requests.
                    if (!flag_loading) {
                        flag_loading = true;
                        news_page++;
                        queryNews(news_page, currentNewsDate);
                    }
                }
            }
        });
        listView_newslive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                // Row 0 is the pull-to-refresh header, so positions shift down by one; a tap that
                // maps outside the adapter ends in the catch.
                int position = _position - 1;

                try {
                    News news = (News) newsAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.setClass(act, NewsContentActivity.class);
                    intent.putExtra("key_Title", news.getTitle());
                    intent.putExtra("key_newsDate", news.getNewsDate());
                    intent.putExtra("key_seqNo", news.getSeqNo());
                    intent.putExtra("key_Code", "");
                    act.startActivity(intent);
                    // Marks the opened row in the adapter after the detail activity is started.
                    newsAdapter.setSelected(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtNewsDate = new TextView[5];
        txtNewsDate[0] = (TextView) newsView.findViewById(R.id.txtFloatingDate);
        txtNewsDate[1] = (TextView) newsView.findViewById(R.id.txtFloatingDate2);
        txtNewsDate[2] = (TextView) newsView.findViewById(R.id.txtFloatingDate3);
        txtNewsDate[3] = (TextView) newsView.findViewById(R.id.txtFloatingDate4);
        txtNewsDate[4] = (TextView) newsView.findViewById(R.id.txtFloatingDate5);

        // The new adapter must be installed before queryNews runs, because queryNews captures
        // newsAdapter and drops any reply whose captured adapter has since been replaced.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedNewsDate((TextView) v);
                newsAdapter = new NewsHottAdapter2(act, NewsHottAdapter2.SHOWTAG);
                newsAdapter.setItem(new ArrayList());
                newsAdapter.notifyDataSetInvalidated();
                listView_newslive.setAdapter(newsAdapter);
                currentNewsDate = (String) v.getTag();
                news_page = 1;
                queryNews(news_page, currentNewsDate);
            }
        };
        // Button i stands for today minus i days, e.g. i = 2 is two days ago; its tag is the
        // request date that News dates are compared with.
        for (int i = 0; i < txtNewsDate.length; i++) {
            txtNewsDate[i].setOnClickListener(onClickListener);
            Calendar cd = Calendar.getInstance();
            cd.add(Calendar.DATE, -i);
            txtNewsDate[i].setTag(PT.SDF_ACTIVITY.format(cd.getTime()));
            txtNewsDate[i].setText(PT.SDF_FLOATINGDATE.format(cd.getTime()));
        }
        // When a page was loaded and a row position recorded, the existing adapter is reattached
        // and the date of that row is highlighted instead of loading again.
        if (news_page != 0 && firstVisiblePosition != -1) {
            listView_newslive.setAdapter(newsAdapter);
            List<News> allNewsList = newsAdapter.getAll();
            try {
                String newsDate = allNewsList.get(firstVisiblePosition).getNewsDate();
                for (TextView textView : txtNewsDate) {
                    if (textView.getTag().equals(newsDate)) {
                        textView.setTextColor(Color.WHITE);
                        textView.setBackgroundResource(R.drawable.oval_green_select);
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // First build: clicking today's button loads page 1; showScrollDate then finds the
            // adapter still empty, stores 0 and returns.
            newsView.findViewById(R.id.txtFloatingDate).performClick();
            showScrollDate();
        }
    }

    /**
     * Resets all five buttons to the unselected look, then highlights the target, so exactly one
     * date shows as selected.
     */
    void setSelectedNewsDate(TextView target) {
        for (int i = 0; i < txtNewsDate.length; i++) {
            txtNewsDate[i].setTextColor(ContextCompat.getColor(getActivity(), R.color.cathay_text_green));
            txtNewsDate[i].setBackgroundResource(R.drawable.oval_green);
        }
        target.setTextColor(Color.WHITE);
        target.setBackgroundResource(R.drawable.oval_green_select);
    }

    //依清單第一個可見項目的日期選取上方浮動日期
    void showScrollDate() {
        // The first visible news row (list row 0 is the pull-to-refresh header) is stored so the
        // selected date can be restored when the pager is rebuilt; an empty list has none.
        firstVisiblePosition = Math.max(listView_newslive.getFirstVisiblePosition() - 1, 0);
        if (firstVisiblePosition >= newsAdapter.getCount()) return;
        for (TextView textView : txtNewsDate) {
            // A row whose date matches no button, such as one older than four days, leaves the
            // current highlight unchanged.
            if (((News) newsAdapter.getItem(firstVisiblePosition)).getNewsDate().equals(textView.getTag())) {
                setSelectedNewsDate(textView);
                break;
            }
        }
    }

    //查詢最新研究報告
    void queryReport() {
        // End date is the first day of the month six months ahead, e.g. a query on 15 March sends
        // 1 September; the start date is left empty.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        REQI006 reqI006 = new REQI006();
        reqI006.setFavorType("N");
        reqI006.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
        reqI006.setStartDate("");
        cal.add(Calendar.MONTH, 6);
        reqI006.setEndDate(PT.QUERY_SIMPLE_DATE_FORMAT.format(cal.getTime()));
        new LegalFunction(reqI006, this, (String) GlobalVariable.getMap("ID"),
                (String) GlobalVariable.getMap("SESSION")).request();
        // The wait dialog opened here is closed by PF.uiWaitEnd at the start of onResponse.
        PF.uiWaitStart(null, "連線異常", true, 20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach, so no view is returned and the toolbar is
        // left alone.
        if (container == null) {
            return null;
        }
        // Same relaunch check as onCreate, run each time the view is requested.
        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Log.d(this.getClass().getName(), "Restart activity!");
            Intent intent = act.getIntent();
            act.finish();
            act.startActivity(intent);
        }
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_report));
        trackAppView(getString(R.string.fragment_title_report));
        // The icon hidden here is shown again by showSearch, so it ends up visible with the search
        // image.
        act.findViewById(R.id.toolbar_img).setVisibility(View.INVISIBLE);
        act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_01);
        showSearch();
        return fragmentView;
    }

    /**
     * Pages over a fixed list of pre-built views; instantiateItem adds the view and returns it as
     * its own key, so isViewFromObject compares identity, and destroyItem only detaches it for
     * later reuse.
     */
    private class ReportPagerAdapter extends PagerAdapter {

        List<View> mViewList;

        ReportPagerAdapter(List<View> views) {
            mViewList = views;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object callback) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Stops the report refresh, then shows either the no-report message or a new ReportAdapter
     * over the data.
     */
    void showReportList(ArrayList<ResearchList> data) {
        if (mReportPullRefreshListView != null)
            mReportPullRefreshListView.onRefreshComplete();
        if (data.size() == 0) {
            fragmentView.findViewById(R.id.tv_NoReportMsg).setVisibility(View.VISIBLE);
            mReportListView.setVisibility(View.GONE);
            mReportListView.setAdapter(null);
            // With no reports the search icon is hidden, since there is nothing to filter.
            act.findViewById(R.id.toolbar_img).setVisibility(View.INVISIBLE);
        } else {
            fragmentView.findViewById(R.id.tv_NoReportMsg).setVisibility(View.GONE);
            mReportListView.setVisibility(View.VISIBLE);
            mReportAdapter = new ReportAdapter(act, data, false);
            mReportListView.setAdapter(mReportAdapter);
            mReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The PDF is opened only when PF.hasWritePermision allows it; the row comes
                    // from the list's own adapter at the tapped position.
                    if (PF.hasWritePermision()) {
                        PT.shareToReadPDF(act, (ResearchList) mReportListView.getAdapter().getItem(position));
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Object request, Object response, Exception error) {
        PF.uiWaitEnd();
        // A pull refresh ends on every reply, also on an error or another result code.
        if (mReportPullRefreshListView != null)
            mReportPullRefreshListView.onRefreshComplete();
        if (error == null) {
            if (response instanceof RESI006) {
                RESI006 data = (RESI006) response;
                // Only result code "0000" updates the list; any other code leaves the screen
                // unchanged without a message.
                if (data.getResultCode().equals("0000")) {
                    // Rows are copied into a new ArrayList, the type stored in GlobalVariable and
                    // taken by showReportList.
                    ArrayList<ResearchList> reports = new ArrayList<>();
                    for (ResearchList row : data.getResearchList()) {
                        reports.add(row);
                    }
                    // Stored so that a later RESI007 reply can redraw the list without another
                    // query.
                    GlobalVariable.setMap("ResearchList", reports);
                    showReportList(reports);
                }
            } else if (response instanceof RESI007) {
                RESI007 cancel = (RESI007) response;
                if (cancel.getResultCode().equals("0000")) {
                    PF.uiMsg("取消收藏成功");
                    // Redraws from the stored list of the last RESI006 reply.
                    showReportList((ArrayList<ResearchList>) GlobalVariable.getMap("ResearchList"));
                    return;
                }
            }
        } else if (error.getMessage() != null && error.getMessage().toLowerCase().contains("登出")) {
            PF.uiMsg(error.getMessage());
            PT.fragmentReplace(act, "Fragment_Login", false);
        } else {
            PF.uiMsg(error.getMessage());
        }
    }

    //查詢即時新聞
    void queryNews(final int new_page, final String newsDate) {
        REQB051 reqB051 = new REQB051();
        reqB051.setPage(new_page + "");
        reqB051.setRecords(NEWS_RECORD_COUNT);
        reqB051.setQType(mQType);
        reqB051.setNewsDate(newsDate);
        reqB051.setFilter("0");
        final NewsHottAdapter2 requestAdapter = newsAdapter;

        BProjectFunction bProjectFunction = new BProjectFunction(reqB051, new ClientCallback() {
            @Override
            public void onResponse(Object request, Object response, Exception error) {
                // Replies for a view that no longer exists, of another type, or for a list that
                // another date has replaced since, are dropped without touching the UI.
                if (mNewsView == null || response == null || !(response instanceof RESB051) || requestAdapter != newsAdapter)
                    return;
                mNewsView.findViewById(R.id.txtNoNewsNow).setVisibility(View.GONE);
                if (mNewsPullRefreshListView != null) mNewsPullRefreshListView.onRefreshComplete();
                if (error == null) {
                    RESB051 resB051 = (RESB051) response;
                    if (resB051.getNewsData() != null) {
                        // The no-news text appears only when the reply is empty and nothing is
                        // loaded yet; an empty later page leaves the list as it is.
                        if (resB051.getNewsData().length == 0 && newsAdapter.getCount() == 0) {
                            mNewsView.findViewById(R.id.txtNoNewsNow).setVisibility(View.VISIBLE);
                        } else {
                            newsAdapter.addItem(Arrays.asList(resB051.getNewsData()));
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                    //已載入全部筆數時停止繼續載入
                    flag_loading = false;
                    // Last-page test: page 3 of 50 rows covers 150, which exceeds a total of 120,
                    // so paging stops; with a total of exactly 150 the test fails and one more
                    // page is requested.
                    if (!TextUtils.isEmpty(resB051.getTotalCounts())) {
                        int totalCounts = Integer.parseInt(resB051.getTotalCounts());
                        if (new_page * Integer.parseInt(NEWS_RECORD_COUNT) > totalCounts) {
                            flag_loading = true;
                        }
                    }
                } else {
                    // On error the no-news text is shown only if the list is still empty, and the
                    // message appears in an alert.
                    if (newsAdapter.getCount() == 0) {
                        mNewsView.findViewById(R.id.txtNoNewsNow).setVisibility(View.VISIBLE);
                    }
                    DialogUtil.alert_Pos(act,
                            getString(R.string.str_AlertDialog_Info),
                            error.getMessage());
                }
            }
        }, AppUtil.getUDID(MiddlewareApplication.getContext()), "");
        bProjectFunction.request();
    }

}
