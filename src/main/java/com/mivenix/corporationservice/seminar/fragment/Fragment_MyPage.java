/*
 * Builds a three-page pager screen: a salesperson's contact card, the user's booked activities and
 * favourite research reports. Data arrives through a chain of requests whose replies all come back
 * to onResponse. onCreate asks for the salesperson (RESI003), whose reply triggers the report
 * query (RESI006), and that reply stores the list under "ResearchList" in GlobalVariable before
 * building the pager with initPager. Pages are built lazily by showUI and cached in viewPagerMap
 * by position. The RESI004 reply refills page 1 through showActivity, and deleting a report
 * (RESI007) sets refreshReport so the next RESI006 reply rebuilds page 2 and jumps to it.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.adapter.EventAdapter;
import com.mivenix.corporationservice.seminar.adapter.ReportAdapter;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.DataList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.REQI003;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.RESI003;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.REQI004;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.RESI004;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.REQI006;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.RESI006;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.ResearchList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.REQI007;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.RESI007;
import com.mivenix.corporationservice.seminar.util.DownloadImageTask;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every server reply reaches onResponse, which tells the request kinds apart only by the class of
 * the response object.
 */
public class Fragment_MyPage extends BaseFragment implements ClientCallback {

    Activity act;
    View fragmentView;
    ViewPager mViewPager;
    /**
     * Page views keyed by pager position 0 to 2. instantiateItem and showUI reuse an entry instead
     * of inflating again, so removing a key is how a page is forced to be rebuilt, as onResponse
     * does for key 2.
     */
    Map<Integer, View> viewPagerMap = new HashMap<Integer, View>();
    /**
     * Holds the first entry of the RESI003 data list. It stays null when the list is empty or the
     * request fails, and updateUI and showUI check for null before reading it.
     */
    DataList salses_data;
    boolean refreshReport = false;  // reload favourite reports on resume
    /**
     * Flipped by the toolbar button on page 2 and passed to showReportList to choose between plain
     * rows and rows with a delete handler.
     */
    boolean isReportEditMode = false;
    boolean isShowExpired = true;
    ImageView toolbarImg;
    ViewPager.OnPageChangeListener pageListener;
    TabLayout mTabs = null;
    /**
     * Empty until a successful RESI004 reply. showUI and showActivity treat length 0 as nothing
     * booked and show the tv_mypage3 text instead of the list.
     */
    ActivityList[] activityList = {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // The layout is inflated once here rather than in onCreateView, so the same fragmentView,
        // with its tabs and cached pages, is handed back each time the view is recreated.
        LayoutInflater lf = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmentView = lf.inflate(R.layout.fragment_mypage, null);

        // A new fragment instance starts with no cached pages, so every page is built from the
        // data that the coming replies bring.
        viewPagerMap.clear();
        RESI001 resi001 = (RESI001) GlobalVariable.getMap("RESI001");
        // Without a stored RESI001 no request is sent, and the pager is never set up, because
        // initPager runs only from onResponse.
        if (resi001 != null) {
            REQI003 siid = new REQI003();
            // The reply to this request comes back to onResponse as RESI003, and its handler goes
            // on to query the reports.
            siid.setID(salesId(resi001));
            siid.setType("S");
            // Every request in this class is built the same way: the request object, this fragment
            // as callback, and the ID and SESSION values from GlobalVariable.
            LegalFunction lf2 = new LegalFunction(siid, this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
            lf2.request();
            // onResponse calls PF.uiWaitEnd as its first step for every reply, which pairs with
            // this call.
            PF.uiWaitStart(null, "連線異常", true, 20);
            PF.uiCloseKeyboard();
        }
    }

    /** The salesperson of the first tab: the customer's own */
    String salesId(RESI001 resi001) {
        return resi001.getSalesId();
    }

    @Override
    public void onResume() {
        // refreshReport is set when a report is opened from page 2, so coming back to this screen
        // reloads the favourites and rebuilds that page.
        super.onResume();
        if (refreshReport)
            queryFavorReport();
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idx = (int) v.getTag();
            mViewPager.setCurrentItem(idx);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // With no container to attach to, no view is returned and none of the toolbar or tab setup
        // below runs.
        if (vg == null) {
            return null;
        }
        // Without ACCOUNT, the hosting activity is finished and started again with its own intent.
        // This method still continues and returns the view afterwards.
        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Log.d("Fragment_MyPage", "Restart activity!");
            Intent restartIntent = act.getIntent();
            act.finish();
            act.startActivity(restartIntent);
        }
        saveFragmentName(getClass());

        setTitleName(getString(R.string.fragment_title_mypage));
        trackAppView(getString(R.string.fragment_title_mypage));
        // The toolbar image stays hidden until a page is selected. The page-change listener built
        // in initPager makes it visible again with the right icon.
        act.findViewById(R.id.toolbar_img).setVisibility(View.INVISIBLE);
        act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_01);
        setMenuIcon();

        mViewPager = (ViewPager) fragmentView.findViewById(R.id.pager);

        mTabs = (TabLayout) fragmentView.findViewById(R.id.tl_tabs);
        // Tab order must match the pager positions 0, 1 and 2 used in showUI and in
        // onPageSelected.
        // The view is kept, so coming back to this screen finds its tabs (and their listener) there.
        if (mTabs.getTabCount() == 0) {
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.mypage_sales)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.mypage_activities)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.mypage_papers)));
        }
        // Clearing first keeps repeated onCreateView calls from stacking several tab listeners on
        // the same kept TabLayout.
        mTabs.clearOnTabSelectedListeners();
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager, and the pager's TabLayoutOnPageChangeListener moves
                // the tab indicator the other way, so the two stay in step.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Back on this screen, the page shown gets its toolbar icon again.
        if (pageListener != null)
            pageListener.onPageSelected(mViewPager.getCurrentItem());
        return fragmentView;
    }

    /**
     * Called on every RESI006 outcome. Each call sets a new adapter and replaces the page-change
     * listener, and the cached views in viewPagerMap are reused.
     */
    void initPager() {
        // The adapter holds no views of its own. It reads and fills viewPagerMap, so a page
        // removed from the map is rebuilt by showUI the next time it is instantiated.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at three to match the three tabs and the cases 0, 1 and 2 in showUI.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // check is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is detached from the pager but kept in the map, so scrolling back adds
                // the same view again without rebuilding it.
                container.removeView(viewPagerMap.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is built on first need only. Later calls reuse the cached entry,
                // including one that showActivity has refilled in place.
                if (viewPagerMap.get(position) == null) {
                    viewPagerMap.put(position, showUI(position));
                }
                container.addView(viewPagerMap.get(position));

                return viewPagerMap.get(position);
            }

        };

        // Setting a fresh adapter makes the pager instantiate its pages again, which picks up any
        // map entries removed by onResponse.
        mViewPager.setAdapter(mPagerAdapter);
        // Removing the previous listener keeps only one toolbar handler active after repeated
        // calls from onResponse.
        mViewPager.removeOnPageChangeListener(pageListener);
        pageListener = new TabLayout.TabLayoutOnPageChangeListener(mTabs) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The toolbar image is looked up on each selection because it belongs to the
                // activity's layout, not to fragmentView.
                toolbarImg = (ImageView) act.findViewById(R.id.toolbar_img);
                toolbarImg.setVisibility(View.VISIBLE);
                // Pages 0 and 1 share a button that opens Fragment_Setting with "MyPage" set to
                // "1". Page 2 instead gets the edit-mode toggle for the report list.
                if (position != 2) {
                    toolbarImg.setImageResource(R.drawable.menu_icon_12);
                    toolbarImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle data = new Bundle();
                            data.putString("MyPage", "1");
                            PT.fragmentReplace(act, "Fragment_Setting", data, true);
                        }
                    });
                } else {
                    toolbarImg.setImageResource(R.drawable.btn_06);
                    toolbarImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips the mode and puts a new adapter on the list inside
                            // the cached page 2 view. The returned view is not needed because
                            // showReportList works on that cached view when it exists.
                            isReportEditMode = !isReportEditMode;
                            showReportList(isReportEditMode);
                        }
                    });
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        };
        mViewPager.addOnPageChangeListener(pageListener);
        // The page shown first gets its toolbar icon too.
        pageListener.onPageSelected(mViewPager.getCurrentItem());

        // Runs after the pager is set, so the header links reflect salses_data as it was when the
        // RESI003 reply arrived.
        updateUI();
    }

    void updateUI() {
        mTabs = (TabLayout) fragmentView.findViewById(R.id.tl_tabs);
        if (salses_data != null) {
            // An empty Line link only hides the subtitle. Its click handler checks again and shows
            // a message rather than parsing an empty URI.
            if (TextUtils.isEmpty(salses_data.getLine()))
                fragmentView.findViewById(R.id.tv_sub_title_mypage).setVisibility(View.INVISIBLE);

            fragmentView.findViewById(R.id.tv_sub_title_mypage).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(salses_data.getLine())) {
                        // The stored string is used as-is as a URI for ACTION_VIEW, so whatever
                        // app handles that link opens it.
                        Uri uri = Uri.parse(salses_data.getLine());
                        Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
                        act.startActivity(it);
                    } else PF.uiMsg("該業務員無設定Line帳號");


                }
            });

            // The FB button follows the same pattern as the Line subtitle: hidden when empty, and
            // the handler checks the value again.
            if (TextUtils.isEmpty(salses_data.getFB()))
                fragmentView.findViewById(R.id.btn_fb).setVisibility(View.INVISIBLE);
            fragmentView.findViewById(R.id.btn_fb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(salses_data.getFB())) {
                        Uri uri = Uri.parse(salses_data.getFB());
                        Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
                        act.startActivity(it);
                    } else PF.uiMsg("該業務員無設定FB帳號");
                }
            });


            // The whole share layout is removed only when both links are empty. With one present,
            // only the other's own control is hidden.
            if (TextUtils.isEmpty(salses_data.getLine()) && TextUtils.isEmpty(salses_data.getFB())) {
                fragmentView.findViewById(R.id.layout_share).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the view for one pager position from the current data and stores it in viewPagerMap
     * before returning it. A cached entry always wins over building a new one.
     */
    View showUI(int position) {

        View v = null;
        if (viewPagerMap.get(position) != null)
            return viewPagerMap.get(position);
        else
            v = new TextView(act);

        switch (position) {
            case 0:
                //  Sale's personal data

                v = act.getLayoutInflater().inflate(R.layout.fragment_sales_mypage, null, false);
                // When salses_data is null, page 0 keeps the layout as inflated, but the click
                // listeners below are still attached.
                if (salses_data != null) {
                    v.findViewById(R.id.layout_sales_pic).setBackground(null);
                    ((TextView) v.findViewById(R.id.tv_mypage1_name)).setText(salses_data.getName());
                    // Each empty field hides its whole row, such as layout_1 for the department,
                    // instead of leaving a blank label.
                    if (TextUtils.isEmpty(salses_data.getDep()))
                        v.findViewById(R.id.layout_1).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_dep)).setText(salses_data.getDep());
                    if (TextUtils.isEmpty(salses_data.getCellPhone()))
                        v.findViewById(R.id.layout_3).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_cellphone)).setText(salses_data.getCellPhone());
                    if (TextUtils.isEmpty(salses_data.getCompanyTel()))
                        v.findViewById(R.id.layout_4).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_tel)).setText(salses_data.getCompanyTel());
                    if (TextUtils.isEmpty(salses_data.getCompanyAddr()))
                        v.findViewById(R.id.layout_5).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_address)).setText(salses_data.getCompanyAddr());
                    if (TextUtils.isEmpty(salses_data.getMail()))
                        v.findViewById(R.id.layout_6).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_email)).setText(salses_data.getMail());
                    // With no introduction, the text view is hidden by this check and its layout_7
                    // container by the next one.
                    if (TextUtils.isEmpty(salses_data.getIntroduce()))
                        v.findViewById(R.id.tv_mypage1_mise).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_mise)).setText(salses_data.getIntroduce());
                    if (TextUtils.isEmpty(salses_data.getIntroduce()))
                        v.findViewById(R.id.layout_7).setVisibility(View.GONE);
                    else
                        ((TextView) v.findViewById(R.id.tv_mypage1_mise)).setText(salses_data.getIntroduce());


                    String url = salses_data.getImgUrl();
                    if (!TextUtils.isEmpty(url)) {
                        DownloadImageTask si = new DownloadImageTask((ImageView) v.findViewById(R.id.imageView2), url);
                        // From Honeycomb on, execute runs AsyncTasks one at a time. The thread
                        // pool lets the picture download run without waiting behind other tasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            si.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            si.execute();
                    }

                }


                // The call needs a confirming dialog first. The number is read through
                // fragmentView, which finds the TextView because this page view is added inside
                // the pager there.
                v.findViewById(R.id.tv_mypage1_cellphone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(act);
                        localBuilder.setTitle(R.string.dialog_title);
                        localBuilder.setMessage("撥打業務?");
                        localBuilder.setPositiveButton(R.string.dialog_button_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        PF.makeCall(((TextView) fragmentView.findViewById(R.id.tv_mypage1_cellphone)).getText().toString());

                                    }
                                });
                        localBuilder.setNegativeButton(R.string.dialog_button_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        localBuilder.show();
                    }
                });

                // Same confirm-then-call flow as the cellphone, using the company number.
                v.findViewById(R.id.tv_mypage1_tel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(act);
                        localBuilder.setTitle(R.string.dialog_title);
                        localBuilder.setMessage("撥打業務?");
                        localBuilder.setPositiveButton(R.string.dialog_button_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        PF.makeCall(((TextView) fragmentView.findViewById(R.id.tv_mypage1_tel)).getText().toString());
                                    }
                                });
                        localBuilder.setNegativeButton(R.string.dialog_button_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        localBuilder.show();
                    }
                });


                v.findViewById(R.id.tv_mypage1_email).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle
                        // email addresses.
                        Uri uri = Uri.parse("mailto:" + ((TextView) fragmentView.findViewById(R.id.tv_mypage1_email)).getText().toString());
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(it);
                    }
                });


                v.findViewById(R.id.tv_mypage1_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the name and the address are read back from the displayed
                        // TextViews, not from salses_data.
                        PT.showMap(((TextView) fragmentView.findViewById(R.id.tv_mypage1_name)).getText().toString(),
                                ((TextView) fragmentView.findViewById(R.id.tv_mypage1_address)).getText().toString());
                    }
                });

                break;
            case 1:
                //  Activities
                v = act.getLayoutInflater().inflate(R.layout.fragment_mypage_event, null, false);
                ListView lv = (ListView) v.findViewById(R.id.lv_mypage3);

                // While nothing is booked yet, the page shows the empty text and asks for the
                // booked activities. The RESI004 reply then fills this cached view through
                // showActivity.
                if (activityList.length == 0) {
                    v.findViewById(R.id.tv_mypage3).setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    lv.setAdapter(null);
                    queryBookedActivity();

                } else {
                    v.findViewById(R.id.tv_mypage3).setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    // No page 1 is cached at this point, so showActivity inflates and fills its
                    // own view and also sends a new booked-activity query. The view inflated above
                    // is replaced by it.
                    v = showActivity();
                }


                break;

            case 2:
                //  Research Reports
                v = act.getLayoutInflater().inflate(R.layout.fragment_mypage_report, null, false);
                ListView lv2 = (ListView) v.findViewById(R.id.lv_mypage2);
                // This list is the one onResponse stores from the last RESI006 reply. It is null
                // after a failed result code.
                ArrayList<ResearchList> rl = (ArrayList<ResearchList>) GlobalVariable.getMap("ResearchList");
                if (rl == null || rl.size() == 0) {  //無研究報告
                    v.findViewById(R.id.tv_mypage2).setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.GONE);
                    lv2.setAdapter(null);
                } else {
                    // The report page always starts outside edit mode. The toolbar toggle switches
                    // it later.
                    v = showReportList(false);
                }
                break;


        }
        viewPagerMap.put(position, v);
        return v;
    }

    /**
     * Fills page 1's list from activityList, reusing the cached page view so the page already in
     * the pager updates in place. The RESI004 reply calls this after storing the new list.
     */
    View showActivity() {
        View v = viewPagerMap.get(1);
        if (v == null) {
            queryBookedActivity();
            v = act.getLayoutInflater().inflate(R.layout.fragment_mypage_event, null, false);
        }
        ListView lv = (ListView) v.findViewById(R.id.lv_mypage3);
        // The copy is final so that the row click listener can index it by the position the
        // adapter shows.
        final ArrayList<ActivityList> alreadyReg = new ArrayList<ActivityList>();
        for (ActivityList i : activityList) {
            alreadyReg.add(i);
        }

        // An empty list returns before the map is touched. Whoever called it, such as showUI,
        // stores the view itself.
        if (alreadyReg.size() == 0) {
            v.findViewById(R.id.tv_mypage3).setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            lv.setAdapter(null);
            return v;
        } else {
            v.findViewById(R.id.tv_mypage3).setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);

            lv.setAdapter(new EventAdapter(act, alreadyReg, true));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // A row tap passes that row's activity number to the detail screen.
                    PT.eventDetail_NoTag(act, alreadyReg.get(position).getActivityNo());
                }
            });
        }
        // For a cached view this stores the same object again. For a freshly inflated one, it
        // makes later pager instantiations reuse this filled view.
        viewPagerMap.remove(1);
        viewPagerMap.put(1, v);
        return v;
    }


    /**
     * Each call builds a new ReportAdapter over the stored ResearchList and sets it on the list in
     * the cached page 2 view, inflating one only when none is cached.
     */
    View showReportList(boolean editMode) {

        View v = viewPagerMap.get(2);
        if (v == null)
            v = act.getLayoutInflater().inflate(R.layout.fragment_mypage_report, null, false);
        final ListView lv2 = (ListView) v.findViewById(R.id.lv_mypage2);
        final ArrayList<ResearchList> rl = (ArrayList<ResearchList>) GlobalVariable.getMap("ResearchList");
        ReportAdapter ra = new ReportAdapter(act, rl, editMode);

        if (editMode) {
            // The delete handler is given only in edit mode. The adapter is expected to tag the
            // clicked view with its row index, which is read back below.
            ra.delete_event = new View.OnClickListener() {
                @Override
                public void onClick(View mV) {
                    // The tag indexes rl, the same list the adapter shows. The chosen report's
                    // fields go into a type "D" REQI007 for the current ACCOUNT, and the reply
                    // arrives as RESI007.
                    int idx = (int) mV.getTag();
                    REQI007 id = new REQI007();
                    id.setFID(rl.get(idx).getFID());
                    id.setFName(rl.get(idx).getFName());
                    id.setFDate(rl.get(idx).getFDate());
                    id.setType("D");
                    id.setGroupName(rl.get(idx).getGroupName());
                    id.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
                    LegalFunction lf = new LegalFunction(id, Fragment_MyPage.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
                    lf.request();
                    PF.uiWaitStart(null, "連線異常", true, 20);
                    PF.uiCloseKeyboard();
                }
            };
        }
        lv2.setAdapter(ra);
        // Opening a report sets refreshReport first, so onResume queries the favourites again when
        // the user returns.
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PF.hasWritePermision()) {
                    refreshReport = true;
                    // The item is taken from the adapter that is currently set, so it matches the
                    // row that was tapped even after the list was rebuilt.
                    PT.shareToReadPDF(act, (ResearchList) lv2.getAdapter().getItem(position));
                }
            }
        });
        return v;

    }


    /**
     * Sends a blank activity number and blank dates with ApplyStatus "Y" for the current ACCOUNT.
     * The reply is handled as RESI004.
     */
    void queryBookedActivity() {
        REQI004 req = new REQI004();
        req.setActivityNo("");
        req.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
        req.setStartDate("");
        req.setEndDate("");
        req.setApplyStatus("Y");
        LegalFunction lf = new LegalFunction(req, this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
        lf.request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        PF.uiCloseKeyboard();
    }

    /**
     * Called from onResume, after any RESI003 outcome and after a successful delete. The reply,
     * RESI006, is what builds or rebuilds the pager.
     */
    void queryFavorReport() {
        REQI006 request = new REQI006();
        request.setFavorType("Y");
        request.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
        request.setStartDate("");
        request.setEndDate("");
        LegalFunction lf = new LegalFunction(request, Fragment_MyPage.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
        lf.request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        PF.uiCloseKeyboard();
    }

    @Override
    public void onResponse(Object request, Object response, Exception e) {

        // The wait is ended first for every reply, whether it succeeded or not.
        PF.uiWaitEnd();
        if (e == null) {
            if (response instanceof RESI003) {
                // An empty data list leaves salses_data unchanged, so the contact page shows only
                // the bare layout.
                if (((RESI003) response).getDataList().length > 0)
                    salses_data = ((RESI003) response).getDataList()[0];
                // The report query is chained here so that initPager runs once both the
                // salesperson and the report list have been received.
                queryFavorReport();
            } else if (response instanceof RESI006) {
                if (((RESI006) response).getResultCode().equals("0000")) {
                    ArrayList<ResearchList> rl = new ArrayList<ResearchList>();
                    for (ResearchList list : ((RESI006) response).getResearchList())
                        rl.add(list);
                    GlobalVariable.setMap("ResearchList", rl);
                    // Example: a delete succeeds, RESI007 sets refreshReport and queries again,
                    // this reply drops key 2, and initPager's new adapter then rebuilds page 2
                    // from the new list.
                    if (refreshReport) viewPagerMap.remove(2);
                    initPager();
                } else {
                    // The list is stored as null, so page 2 shows its empty text whenever it is
                    // next built.
                    GlobalVariable.setMap("ResearchList", null);
                    initPager();
                }

                // After a refresh, the flag is cleared and the pager is moved back to the report
                // page.
                if (refreshReport) {
                    refreshReport = false;
                    mViewPager.setCurrentItem(2);
                }

            } else if (response instanceof RESI004) {
                //已報名活動
                RESI004 res = (RESI004) response;
                if (res.getResultCode().equals("0000")) {
                    // The new list replaces the old one whole, and showActivity redraws page 1
                    // from it.
                    this.activityList = res.getActivityList();
                    showActivity();
                }

            } else if (response instanceof RESI007) {
                RESI007 res = (RESI007) response;
                if (res.getResultCode().equals("0000")) {
                    PF.uiMsg("取消收藏成功");
                    // Setting the flag makes the coming RESI006 reply rebuild page 2 and select
                    // it.
                    refreshReport = true;
                    queryFavorReport();
                }
            }
        } else {
            // A failed salesperson request still continues to the report query. A failed report
            // request still builds the pager with whatever list is stored.
            if (response instanceof RESI003) {
                queryFavorReport();
            } else if (response instanceof RESI006) {
                initPager();
            } else {
                // For any other failure the message is shown. When it contains 登出, the app also
                // switches to Fragment_Login.
                if (e.getMessage() != null && e.getMessage().toLowerCase().contains("登出")) {
                    PF.uiMsg(e.getMessage());
                    PT.fragmentReplace(act, "Fragment_Login", false);
                } else
                    PF.uiMsg(e.getMessage());

            }
        }
    }
}
