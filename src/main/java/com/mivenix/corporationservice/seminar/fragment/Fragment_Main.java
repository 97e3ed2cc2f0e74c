/*
 * Shows the home screen: a calendar above a pull-to-refresh list of activities, after a chain of
 * server requests. onCreate sends the user to login if no account is stored and to the guide if it
 * has not been completed. Otherwise it builds the list and calendar and starts AdIdTask_wControl.
 * That task fetches the advertising id and sends A041. The A041 reply may show an update dialog
 * and then triggers A042. The A042 reply triggers the I004 activity query and the A021 token post.
 * Every reply comes back through onResponse, which branches on the response type. GlobalVariable
 * holds the shared session values (ACCOUNT, ID, SESSION) and receives the fetched activity list.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.GuideActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.adapter.EventAdapter;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A021.REQA021;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A021.RESA021;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A041.REQA041;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A041.RESA041;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A042.REQA042;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A042.RESA042;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.REQI004;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.RESI004;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.marcohc.robotocalendar.RobotoCalendarView;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Fragment_Main extends BaseFragment implements RobotoCalendarView.RobotoCalendarListener, ClientCallback {

    //region variable
    Activity act;

    /**
     * Inflated once in onCreate, before any container exists, and returned unchanged by every
     * onCreateView call.
     */
    View fragmentView;

    RobotoCalendarView robotoCalendarView;

    EventAdapter mEventAdapter;

    /**
     * Empty until the first queryActivity call, which sets it to three months from today; later
     * calls only move it later.
     */
    String currentEndDate = "";

    ListView mListView;

    PullToRefreshListView mPullRefreshListView;

    /**
     * Latest activity array from a successful I004 reply, also published to GlobalVariable under
     * "ActivityList".
     */
    ActivityList[] allActivity;

    /**
     * Written in AdIdTask_wControl.onPostExecute right before A041 is sent; postToken reads it,
     * and A021 is only sent after the A042 reply, so it is already set by then. It is an empty
     * string when the id could not be read.
     */
    String mIDFA;
    //endregion

    //region override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached so the callbacks and dialogs below can reach the host activity.
        act = getActivity();

        //region inflate fragment view
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because onCreate runs before onCreateView has a container;
        // onCreateView returns this view.
        fragmentView = inflater.inflate(R.layout.fragment_home, null);
        //endregion

        if (TextUtils.isEmpty((String) GlobalVariable.getMap("ACCOUNT"))) {
            // No stored account means nobody is logged in, so the login fragment replaces this one
            // and no list or request is set up.
            PT.fragmentReplace(act, "Fragment_Login", false);
        } else if (!PF.userDataRead("FIRST_GUIDE").equals("1")) {
            // Any stored value other than "1" for FIRST_GUIDE sends the user to GuideActivity, and
            // the host activity is finished.
            Intent intent = new Intent();
            intent.setClass(act, GuideActivity.class);
            startActivity(intent);
            act.finish();
        } else {
            // Tags the fragment container with this fragment's name so other code can tell which
            // screen is showing.
            act.findViewById(R.id.frameLayout).setTag("Fragment_Main");
            DrawerLayout drawer = (DrawerLayout) act.findViewById(R.id.drawer_layout);
            // Without a drawer layout the host activity is relaunched with its own intent, and
            // setup stops here. As a result, no list, calendar or request is prepared on this
            // pass.
            if (drawer == null) {
                Intent intent = act.getIntent();
                act.finish();
                act.startActivity(intent);
                return;
            } else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            /**
             * pull to refresh
             */
            mPullRefreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.lv_home);
            //Set a listener to be invoked when the list should be refreshed.
            mListView = mPullRefreshListView.getRefreshableView();
            // A pull-down stamps the current date and time on the header and re-runs the I004
            // query with empty dates.
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    String label = getString(R.string.refresh_time)
                            + DateUtils.formatDateTime(act, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    queryActivity("", "");
                }
            });

            // Resets the shared title list to empty each time the main screen is set up.
            GlobalVariable.setMap("TITLELIST", new ArrayList<String>());

            //region set event list
            /**
             * calendar
             */
            robotoCalendarView = (RobotoCalendarView) fragmentView.findViewById(R.id.calendar_home);
            // This fragment receives the calendar's date taps through onDateSelected.
            robotoCalendarView.setRobotoCalendarListener(this);
            robotoCalendarView.setKeepToday(true);
            robotoCalendarView.repaint();
            //endregion

            /**
             * a041
             */
            new AdIdTask_wControl(act).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is nowhere to attach the view, so nothing is shown.
        if (container == null) {
            return null;
        }

        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Log.d("Fragment_Main", "Restart activity!");
            act.getIntent();
        }

        String fragmentName = getString(R.string.fragment_title_event);

        // Records this fragment as the current one, sets the toolbar title and logs a screen view
        // under the same title.
        saveFragmentName(this.getClass());
        setTitleName(fragmentName);
        trackAppView(fragmentName);

        /**
         * set title
         */
        act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_02);

        // The drawer toggle is only rewired when another screen has stored one in GlobalVariable.
        // Tapping the navigation icon then opens the drawer from the start edge.
        if (GlobalVariable.getMap("ActionBarDrawerToggle") != null) {
            final ActionBarDrawerToggle drawerToggle = (ActionBarDrawerToggle) GlobalVariable.getMap("ActionBarDrawerToggle");
            drawerToggle.syncState(); //設定同步狀態
            drawerToggle.setDrawerIndicatorEnabled(true);
            final DrawerLayout drawer = (DrawerLayout) act.findViewById(R.id.drawer_layout);
            drawer.setDrawerListener(drawerToggle);

            Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawer.openDrawer(Gravity.START);
                    }
                });
            }
        }

        //region show change month icon
        act.findViewById(R.id.toolbar_img).setVisibility(View.VISIBLE);
        ((ImageView) act.findViewById(R.id.toolbar_img)).setImageResource(R.drawable.btn_04);

        // The toolbar image button switches the calendar between week and month views.
        act.findViewById(R.id.toolbar_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                robotoCalendarView.toggleWeekMonth();
            }
        });
        //endregion

        return fragmentView;
    }

    /**
     * Starts A042 with channel "IZ" and shows the wait dialog; the reply is handled in the RESA042
     * branch of onResponse.
     */
    void callA042() {
        /**
         * a042
         */
        REQA042 reqa042 = new REQA042();
        reqa042.setChannel("IZ");
        new LegalFunction(reqa042, Fragment_Main.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION")).request();
        PF.uiWaitStart(null, "連線異常", true, 20);
    }
    //endregion

    //region function
    void scrollListView(String date) {
        // Scrolls the list to the first event on the given date. An empty date scrolls to the top,
        // and an unparsable date is logged and ignored.
        PF.print("Fragment_Main date:" + date);

        if (TextUtils.isEmpty(date)) {
            mListView.smoothScrollToPosition(0);
        } else {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(PT.QUERY_SIMPLE_DATE_FORMAT.parse(date));
                if (mEventAdapter != null) {
                    // The adapter maps the calendar day to a list position, or -1 when no event
                    // falls on that day.
                    int position = mEventAdapter.dateSelected(cal);
                    if (position != -1) {
                        // Adds one because the pull-to-refresh list puts a header row at position
                        // 0. Example: an adapter position of 3 selects list row 4.
                        mListView.setSelection(position + 1);
                    } else {
                        mListView.smoothScrollToPosition(0);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates currentEndDate, sends the I004 request and shows the wait dialog. The request always
     * carries an empty activity number, empty start and end dates and apply status "N". The date
     * arguments only affect currentEndDate and scrolling.
     */
    void queryActivity(String fromDate, String tempEndDate) {

        /**
         * change the time limit
         */
        Calendar now = Calendar.getInstance();
        // Example: on 15 January the fixed end date is 15 April, in PT.QUERY_SIMPLE_DATE_FORMAT.
        now.add(Calendar.MONTH, 3);
        String fixedEndDate = PT.QUERY_SIMPLE_DATE_FORMAT.format(now.getTime());

        // A later end date that passes both the fixed limit and the current one extends
        // currentEndDate. Any other date just scrolls the list to it.
        if (!TextUtils.isEmpty(currentEndDate)) {
            if (PT.compare(tempEndDate, fixedEndDate) > 0) {
                if (PT.compare(tempEndDate, currentEndDate) > 0) {
                    currentEndDate = tempEndDate;
                } else {
                    scrollListView(tempEndDate);
                }
            } else {
                scrollListView(tempEndDate);
            }
        } else {
            currentEndDate = fixedEndDate;
        }

        REQI004 reqi004 = new REQI004();
        reqi004.setActivityNo("");
        reqi004.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
        reqi004.setStartDate("");
        reqi004.setEndDate("");
        reqi004.setApplyStatus("N");

        new LegalFunction(reqi004, this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION")).request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        PF.uiCloseKeyboard();
    }

    /**
     * Ends the refresh animation, redraws the calendar underline dots, rebuilds the adapter and
     * scrolls to today. Each reply replaces the adapter, so old rows never linger.
     */
    void showEventList(final ArrayList<ActivityList> arrayList) {

        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }

        try {
            //region show under dot
            robotoCalendarView.removeAllFirstUnderline();
            for (ActivityList actvi : arrayList) {
                Calendar calendar_Event = Calendar.getInstance();
                calendar_Event.setTime(PT.SDF.parse(actvi.getStartDate()));
                robotoCalendarView.addFirstUnderline(calendar_Event);
            }
            robotoCalendarView.repaint_under();
            //endregion
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mEventAdapter = new EventAdapter(act, arrayList, false);

        /**
         * 設定ListView使用之Adapter
         */
        mListView.setAdapter(mEventAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts one for the pull-to-refresh header row; tapping the header gives -1
                // and opens nothing.
                i--;
                if (i >= 0) {
                    // Opens the detail screen for the tapped activity's number, taken from the
                    // same list the adapter was built from.
                    PT.eventDetail(act, arrayList.get(i).getActivityNo());
                }
            }
        });

        // Each new list starts at today's events, or at the top when today has none.
        scrollListView(PT.QUERY_SIMPLE_DATE_FORMAT.format(Calendar.getInstance().getTime()));
    }
    //endregion

    //region interface
    @Override
    public void onDateSelected(Date date) {
        // A calendar tap scrolls the list to that day's first event, using the same date format as
        // the query.
        scrollListView(PT.QUERY_SIMPLE_DATE_FORMAT.format(date));
    }

    /**
     * The calendar's own arrow buttons need no extra handling here.
     */
    @Override
    public void onLeftButtonClick() {
    }

    @Override
    public void onRightButtonClick() {
    }

    /**
     * Sends the A021 token request with channel "IZ", device "4" and the advertising id from
     * AdIdTask_wControl, which is set before A042 is requested.
     */
    void postToken() {
        // Only sent from the A042 reply branches, so the A041 and A042 exchange has already run.
        REQA021 reqa021 = new REQA021();
        reqa021.setID((String) GlobalVariable.getMap("ACCOUNT"));
        reqa021.setUDID(reqa021.getUDID());
        reqa021.setChannel("IZ");
        reqa021.setDevice(PT.DEVICE);
        reqa021.setIDFA(mIDFA);
        reqa021.setToken(MiddlewareApplication.getToken());
        new LegalFunction(reqa021, this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION")).request();
    }

    //region new protocol
    @Override
    public void onResponse(Object Request, Object Response, Exception e) {
        // Closes the wait dialog for every reply, whether or not that request opened it.
        PF.uiWaitEnd();

        if (e == null) {
            if (Response instanceof RESI004) {
                RESI004 resi004 = (RESI004) Response;
                // Only result code "0000" is handled as success; other I004 codes without an
                // exception leave the list unchanged.
                if (resi004.getResultCode().equals("0000")) {
                    allActivity = resi004.getActivityList();
                    GlobalVariable.setMap("ActivityList", allActivity);

                    ArrayList<ActivityList> arrayList = new ArrayList<>();
                    // Copies the array into an ArrayList because showEventList and EventAdapter
                    // take a list.
                    for (ActivityList actvi : allActivity) {
                        arrayList.add(actvi);
                    }
                    showEventList(arrayList);
                }
            } else if (Response instanceof RESA042) {
                RESA042 resa042 = (RESA042) Response;
                if (resa042.getResultCode().equals("0000")) {
                    // The announcement text appears only when the server sets the show flag to
                    // "Y".
                    if (resa042.getShowFlag().equals("Y")) {
                        PF.uiAlert(act, "系統公告", resa042.getAnnContent());
                    }
                } else {
                    PF.uiAlert(act, "查詢公告異常", resa042.getResultMessage());
                }

                // Whether or not the announcement query succeeded, loading goes on: the activity
                // query, the "MainFirst" marker, then the token post.
                queryActivity("", "");
                GlobalVariable.setMap("MainFirst", "OK");
                postToken();
            }

            // A separate chain for A041 and A021 replies; I004 and A042 replies are handled above.
            if (Response instanceof RESA041) {
                RESA041 res041 = (RESA041) Response;
                if (res041.getResultCode().equals("0000")) {
                    String s = res041.getForceUpdate();
                    // A forced update gets a dialog that cannot be cancelled, and its only button
                    // leaves the app. A042 is therefore never requested in that case.
                    if (!TextUtils.isEmpty(s) && s.equals("Y")) {
                        final AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(act);
                        MyAlertDialog.setTitle(R.string.dialog_title);
                        MyAlertDialog.setMessage("須更新最新版本");
                        MyAlertDialog.setCancelable(false);//必須按按鈕
                        MyAlertDialog.setPositiveButton(
                                "確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int i) {
                                        // Opens the store page for the package name held in
                                        // GlobalVariable.className, then finishes the host
                                        // activity.
                                        String pkgName = GlobalVariable.className;
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));

                                        act.finish();
                                        dialog.dismiss();
                                    }
                                });

                        // Posted to the UI thread so show() runs there no matter which thread
                        // delivered the response.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyAlertDialog.show();
                            }
                        });
                    } else if (res041.getIsNewVersion().equals("Y")) {
                        // An optional update offers the store page or "not now"; declining goes on
                        // to A042 like the no-update case.
                        final AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(act);
                        MyAlertDialog.setTitle(R.string.dialog_title);
                        MyAlertDialog.setMessage("有新版本，是否更新使用版本:");
                        MyAlertDialog.setPositiveButton(
                                "確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int i) {
                                        String pkgName = GlobalVariable.className;
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));

                                        act.finish();
                                        dialog.dismiss();
                                    }
                                });
                        MyAlertDialog.setNegativeButton(
                                "暫不更新",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                        callA042();
                                    }
                                });

                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyAlertDialog.show();
                            }
                        });
                    } else {
                        // No update flagged, so the announcement query follows directly.
                        callA042();
                    }
                } else {
                    // A failed version check only shows the server message; A042 is not requested
                    // on this path.
                    PF.uiAlert(act, "版本查詢", res041.getResultMessage());
                }
            } else if (Response instanceof RESA021) {
                RESA021 resa021 = (RESA021) Response;
                // The token reply is only reported as a short message with its result code.
                PF.uiMsg("a021:" + resa021.getResultCode());
            }
        } else {
            // A failure whose message mentions logging out (登出) shows that message and returns to
            // the login screen, skipping the type checks below.
            if (e.getMessage() != null && e.getMessage().toLowerCase().contains("登出")) {
                PF.uiMsg(e.getMessage());
                PT.fragmentReplace(act, "Fragment_Login", false);
                return;
            }

            if (Response instanceof RESI004) {
                RESI004 resi004 = (RESI004) Response;
                // Result codes "1111" and "1108" on the activity query both send the user back to
                // login. Other codes show the error under the activity-info label.
                if (resi004.getResultCode().equals("1111")) {
                    PT.fragmentReplace(act, "Fragment_Login", false);
                } else if (resi004.getResultCode().equals("1108")) {
                    PT.fragmentReplace(act, "Fragment_Login", false);
                } else {
                    PF.uiMsg("活動資訊:" + e.getMessage());
                }
            } else if (Response instanceof RESA042) {
                RESA042 resa042 = (RESA042) Response;
                // An A042 failure with an empty result code still continues loading as a success
                // would. Any other code only shows the error.
                if (resa042.getResultCode().equals("")) {
                    queryActivity("", "");
                    GlobalVariable.setMap("MainFirst", "OK");
                    postToken();
                } else {
                    PF.uiMsg(e.getMessage());
                }
            } else {
                // Failures of A041, A021 or unknown replies only show the exception message.
                PF.uiMsg(e.getMessage());
            }
        }
    }
    //endregion

    class AdIdTask_wControl extends AsyncTask<Void, Void, String> {

        /**
         * Activity used as the Context for the advertising-id lookup.
         */
        private Activity mActivity;

        AdIdTask_wControl(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread because the advertising-id lookup blocks. An empty string is
            // returned when Play services is missing or the lookup throws a repairable or I/O
            // error.
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
                return adInfo.getId();
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e("AdvertisingId", "GooglePlayServices not available.");
            } catch (GooglePlayServicesRepairableException | IOException ignored) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String advertisingID) {

            //query the app version, sending the advertising id
            REQA041 reqa041 = new REQA041();
            // The account here comes from PF's stored user data, not from GlobalVariable as in the
            // other requests.
            reqa041.setID(PF.userDataRead("ACCOUNT"));
            reqa041.setUDID(reqa041.getUDID());
            reqa041.setOSVersion(reqa041.getOSVersion());
            reqa041.setDeviceInfo(reqa041.getDeviceInfo());
            reqa041.setAppVersion(reqa041.getAppVersion());
            // Saved so that postToken can send the same id in A021 later.
            mIDFA = advertisingID;

            PF.print("MainActivity get IDFA=" + mIDFA);
            reqa041.setIDFA(advertisingID);

            // Sends A041 with no wait dialog; its reply starts the A042 chain in onResponse.
            new LegalFunction(reqa041, Fragment_Main.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION")).request();
        }
    }
    //endregion
}
