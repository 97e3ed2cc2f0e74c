/*
 * Shows the details of one event and lets the user register for it, cancel a registration or share
 * it. The event is found in the cached ActivityList array by the "ActivityNo" argument, then
 * written into the layout. The event's start time and its status and apply flags choose the action
 * button. Tapping the button either composes an email or, after a confirm dialog, sends a REQI005
 * through LegalFunction with type "1" (register) or "2" (cancel). onResponse reads the result back
 * through the ClientCallback interface. The fields data, btnDrawableId, act and fragmentView are
 * set during onCreateView and read later by the click listeners and by onResponse.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.adapter.EventAdapter;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005.REQI005;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005.RESI005;
import com.mivenix.corporationservice.seminar.util.CathayUtil;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.utils.DialogUtil;

import java.util.Calendar;
import java.util.Locale;

public class Fragment_Event_Detail extends BaseFragment implements ClientCallback {

    /**
     * Host activity, captured in onCreateView and used by the listeners and onResponse to build
     * dialogs and switch fragments.
     */
    Activity act;
    View fragmentView;
    /**
     * Event shown by this screen; it stays null when the list or the arguments are missing or no
     * entry matches, and then nothing past the early return is wired.
     */
    ActivityList data = null;
    /**
     * Resource of the action button image, or 0 when no button is shown; the apply click listener
     * compares it against the two signup drawables to decide between registering and cancelling.
     */
    int btnDrawableId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to inflate into, so no view is produced.
        if (container == null)
            return null;

        act = getActivity();
        fragmentView = inflater.inflate(R.layout.fragment_event_detail, container, false);
        saveFragmentName(getClass());
        setTitleName(getString(R.string.fragment_title_event));
        trackAppView(getString(R.string.fragment_title_event) + "細項");
        setBackIcon();

        // The event list is read from GlobalVariable under "ActivityList"; if it or the arguments
        // are null, the bare layout is returned with no message.
        ActivityList[] activityLists = (ActivityList[]) GlobalVariable.getMap("ActivityList");
        if (activityLists != null && getArguments() != null) {
            for (ActivityList activityList : activityLists) {
                // The first entry whose ActivityNo equals the argument wins; a duplicate number
                // later in the array is never reached.
                if (activityList.getActivityNo().equals(getArguments().getString("ActivityNo"))) {
                    data = activityList;
                    break;
                }
            }

            if (data != null) {
                // Empty or null interviewee and host values hide their whole rows instead of
                // showing a label with no value.
                if (TextUtils.isEmpty(data.getInterviewee())) {
                    fragmentView.findViewById(R.id.layout_Interviewee).setVisibility(View.GONE);
                } else {
                    ((TextView) fragmentView.findViewById(R.id.tv_Interviewee)).setText(this.getString(R.string.activity_desc_inteveree) + data.getInterviewee());
                }

                if (TextUtils.isEmpty(data.getHost())) {
                    fragmentView.findViewById(R.id.layout_Host).setVisibility(View.GONE);
                } else {
                    ((TextView) fragmentView.findViewById(R.id.tv_Host)).setText(this.getString(R.string.activity_desc_host) + data.getHost());
                }

                // Type "1" and any unlisted code fall through to the default lecture label; "2"
                // gives forum, "3" visit and "4" conference call. A null type would throw, since a
                // switch on a null String raises NullPointerException.
                String typeString = "講座";
                switch (data.getType()) {
                    case "2":
                        typeString = "論壇";
                        break;
                    case "3":
                        typeString = "拜訪";
                        break;
                    case "4":
                        typeString = "電話會議";
                        break;
                }
                ((TextView) fragmentView.findViewById(R.id.tv_type)).setText(this.getString(R.string.activity_desc_type) + typeString);

                // Start and end are expected as a date part and a time part split by one space.
                // Start "D1 T1" and end "D2 T2" show as "D1(weekday) T1~T2", dropping D2. A value
                // with no space leaves a one-element array, and index 1 throws.
                String dayOfWeek = PT.strToCalendar(data.getStartDate()).getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.TAIWAN);
                String startDateArray[] = data.getStartDate().split(" ");
                String endDateArray[] = data.getEndDate().split(" ");

                ((TextView) fragmentView.findViewById(R.id.tv_title)).setText(data.getActivityName());
                ((TextView) fragmentView.findViewById(R.id.tv_datetime)).setText(startDateArray[0] + "(" + dayOfWeek + ") " + startDateArray[1] + "~" + endDateArray[1]);
                ((TextView) fragmentView.findViewById(R.id.tv_address)).setText(data.getAddress());
                ((TextView) fragmentView.findViewById(R.id.tv_location)).setText(data.getlocation());

                // The location text is set before this check, so hiding the row only matters when
                // the value is empty.
                if (TextUtils.isEmpty(data.getlocation())) {
                    fragmentView.findViewById(R.id.layout_location).setVisibility(View.GONE);
                }

                // A MaxNum of -1 means no participant limit and hides the capacity row; MaxNum
                // must parse as an integer here, since this parse has no catch.
                if (Integer.parseInt(data.getMaxNum()) == -1) {
                    fragmentView.findViewById(R.id.layout_MaxNum).setVisibility(View.GONE);
                } else {
                    ((TextView) fragmentView.findViewById(R.id.tv_MaxNum)).setText(this.getString(R.string.activity_desc_maxnum) + data.getMaxNum());
                    String remainText = "";
                    try {
                        // Remaining seats are MaxNum minus ApplyNum: 30 and 12 give 18. If
                        // ApplyNum does not parse, the catch falls back to showing MaxNum as the
                        // remainder.
                        int remain = Integer.parseInt(data.getMaxNum()) - Integer.parseInt(data.getApplyNum());
                        remainText = "" + remain;
                    } catch (Exception e) {
                        e.printStackTrace();
                        remainText = data.getMaxNum();
                    }

                    ((TextView) fragmentView.findViewById(R.id.tv_Remain)).setText(this.getString(R.string.activity_desc_remain) + remainText);
                }
                ((TextView) fragmentView.findViewById(R.id.tv_event_remark)).setText(data.getRemart());

                final ImageView btnApply = (ImageView) fragmentView.findViewById(R.id.btn_apply);

                // Tapping the date line hands the whole event record to PT.shareToCalendar.
                fragmentView.findViewById(R.id.tv_datetime).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PT.shareToCalendar(data);
                    }
                });

                fragmentView.findViewById(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PT.showMap(data.getActivityName(), data.getAddress());
                    }
                });

                fragmentView.findViewById(R.id.tv_location).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The location line reuses the address listener, so both taps lead to the
                        // same PT.showMap call with name and address.
                        fragmentView.findViewById(R.id.tv_address).performClick();
                    }
                });

                if (TextUtils.isEmpty(data.getContent())) {
                    fragmentView.findViewById(R.id.break_content).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.layout_content).setVisibility(View.GONE);
                } else {
                    fragmentView.findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The memo screen receives the same argument bundle, so it can find
                            // the event by the same ActivityNo.
                            PT.fragmentReplace(act, "Fragment_Event_Memo", getArguments(), true);
                        }
                    });
                }

                if (TextUtils.isEmpty(data.getRemart())) {
                    fragmentView.findViewById(R.id.break_remark).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.layout_remark).setVisibility(View.GONE);
                }

                TextView tvStatus = (TextView) fragmentView.findViewById(R.id.tv_status);
                // The status string resource ID is stored as the view tag so the status click
                // listener can compare it with R.string.user_apply_status_apply without
                // re-deriving it.
                final int userTagStatus = EventAdapter.getUserTagStatus(data);
                tvStatus.setText(act.getString(userTagStatus));
                tvStatus.setTag(userTagStatus);

                // A status text containing the "full" or "cancelled" wording turns the label gray
                // and removes the calendar and share entries.
                if (act.getString(userTagStatus).contains("已額滿") || act.getString(userTagStatus).contains("取消")) {
                    tvStatus.setBackgroundResource(R.drawable.round_event_gray);
                    fragmentView.findViewById(R.id.img_addMobileCalendar).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.layout_share).setVisibility(View.GONE);
                }
                tvStatus.setVisibility(View.GONE);
                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((int) view.getTag() == R.string.user_apply_status_apply)
                            PT.eventRegister(act, data.getActivityNo());
                        else
                            PT.eventDetail(act, data.getActivityNo());
                    }
                });

                String statusFlag = data.getStatus();
                String applyFlag = data.getApplyStatus();

                // Once the current time is after the event start, calendar and share are hidden
                // and btnDrawableId is forced to 0, which hides the action button below.
                Calendar calendar = Calendar.getInstance();
                if (calendar.after(PT.strToCalendar(data.getStartDate()))) {
                    fragmentView.findViewById(R.id.img_addMobileCalendar).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.layout_share).setVisibility(View.GONE);
                    switch (applyFlag) {
                        case "0":
                            break;
                        case "1":
                            break;
                        case "2":
                            getString(R.string.user_apply_status_expired);
                            break;
                        case "3":
                            break;
                        case "4":
                            break;
                    }
                    btnDrawableId = 0;
                } else {
                    // For events not yet started, status "1" allows registering (apply "0" or "3"
                    // give signup_01) and cancelling (apply "1" or "2" give signup_04), while
                    // apply "4" gives no button. Status "2" only allows cancelling, and status "3"
                    // never shows a button. A status or apply flag matching no case leaves
                    // btnDrawableId as it was, which is 0 on a new fragment.
                    switch (statusFlag) {
                        case "1":
                            switch (applyFlag) {
                                case "0":
                                    btnDrawableId = R.drawable.btn_signup_01;
                                    break;
                                case "1":
                                    getString(R.string.user_apply_status_progress_desc);
                                    btnDrawableId = R.drawable.btn_signup_04;
                                    break;
                                case "2":
                                    getString(R.string.user_apply_status_done_desc);
                                    btnDrawableId = R.drawable.btn_signup_04;
                                    break;
                                case "3":
                                    btnDrawableId = R.drawable.btn_signup_01;
                                    break;
                                case "4":
                                    getString(R.string.user_apply_status_full_desc);
                                    btnDrawableId = 0;
                                    break;
                            }
                            break;
                        case "2":
                            switch (applyFlag) {
                                case "0":
                                    btnDrawableId = 0;
                                    break;
                                case "1":
                                    getString(R.string.user_apply_status_progress_desc);
                                    btnDrawableId = R.drawable.btn_signup_04;
                                    break;
                                case "2":
                                    getString(R.string.user_apply_status_done_desc);
                                    btnDrawableId = R.drawable.btn_signup_04;
                                    break;
                                case "3":
                                    btnDrawableId = 0;
                                    break;
                                case "4":
                                    getString(R.string.user_apply_status_full_desc);
                                    btnDrawableId = 0;
                                    break;
                            }
                            break;
                        case "3":
                            switch (applyFlag) {
                                case "0":
                                    btnDrawableId = 0;
                                    break;
                                case "1":
                                    getString(R.string.user_apply_status_cancel_desc);
                                    btnDrawableId = 0;
                                    break;
                                case "2":
                                    getString(R.string.user_apply_status_cancel_desc);
                                    btnDrawableId = 0;
                                    break;
                                case "3":
                                    btnDrawableId = 0;
                                    break;
                                case "4":
                                    getString(R.string.user_apply_status_cancel_desc);
                                    btnDrawableId = 0;
                                    break;
                            }
                            break;
                    }
                }

                // Zero doubles as "no action", so the button keeps its layout image only when a
                // drawable was chosen.
                if (btnDrawableId != 0)
                    btnApply.setImageResource(btnDrawableId);
                if (btnDrawableId == 0) {
                    btnApply.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.GONE);
                }

                fragmentView.findViewById(R.id.img_addMobileCalendar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PT.shareToCalendar(data);
                    }
                });

                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // signup_01 means register. RegistType "E" sends an email to the event's
                        // address; any other type sends a server request after confirmation.
                        if (btnDrawableId == R.drawable.btn_signup_01) {
                            if (!TextUtils.isEmpty(data.getRegistType()) && data.getRegistType().equals("E")) {
                                String Date[] = data.getStartDate().split(" ");
                                // The subject keeps the date part from its sixth character on, so
                                // a date written year-first with a four-digit year and a separator
                                // keeps only month and day, followed by the event name.
                                String Subject = "報名(" + Date[0].substring(5) + ")(" + data.getActivityName() + ")";

                                // RESI001 must already be cached under "RESI001"; the customer's
                                // name and company head the email body.
                                RESI001 resi001 = (RESI001) GlobalVariable.getMap("RESI001");
                                String m1 = "客戶姓名：" + resi001.getCustName() + "\n";
                                String m2 = "公司：" + resi001.getCustCompany() + "\n";
                                String m5 = "報名活動：" + data.getActivityName() + "\n";
                                // Date and interviewee lines are copied from the text already
                                // rendered in the views, so they match what the screen shows.
                                String m6 = "時間：" + ((TextView) fragmentView.findViewById(R.id.tv_datetime)).getText() + "\n";
                                String m7 = ((TextView) fragmentView.findViewById(R.id.tv_Interviewee)).getText() + "\n";
                                String message = m1 + m2 + "\n" + m5 + m6 + m7;
                                CathayUtil.sendEmail(act, data.getRegistEmail(), Subject, message);
                            } else {
                                AlertDialog.Builder ab = new AlertDialog.Builder(act);
                                ab.setTitle(R.string.dialog_title);
                                ab.setMessage(getString(R.string.user_apply_status_apply_comfirm));
                                ab.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        REQI005 reqi005 = new REQI005();
                                        reqi005.setActivityNo(data.getActivityNo());
                                        reqi005.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
                                        reqi005.setContactTel("");
                                        reqi005.setRemark("");
                                        // Type "1" marks a registration; onResponse reads this
                                        // same field back from the request to choose the success
                                        // dialog.
                                        reqi005.setType("1");
                                        LegalFunction legalFunction = new LegalFunction(reqi005, Fragment_Event_Detail.this
                                                , (String) GlobalVariable.getMap("ID")
                                                , (String) GlobalVariable.getMap("SESSION"));
                                        legalFunction.request();
                                        // The wait indicator is started after the request;
                                        // onResponse calls PF.uiWaitEnd before anything else to
                                        // close it.
                                        PF.uiWaitStart(null, "連線異常", true, 20);
                                    }
                                });
                                ab.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                ab.show();
                            }
                        } else if (btnDrawableId == R.drawable.btn_signup_04) {
                            AlertDialog.Builder ab = new AlertDialog.Builder(act);
                            ab.setTitle(R.string.dialog_title);
                            ab.setMessage(getString(R.string.user_apply_status_applycancel_comfirm));
                            ab.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    REQI005 reqi005 = new REQI005();
                                    reqi005.setActivityNo(data.getActivityNo());
                                    reqi005.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
                                    reqi005.setContactTel("");
                                    reqi005.setRemark("");
                                    // Type "2" marks a cancellation, which onResponse answers with
                                    // the "cancelled" alert.
                                    reqi005.setType("2");
                                    LegalFunction legalFunction = new LegalFunction(reqi005, Fragment_Event_Detail.this
                                            , (String) GlobalVariable.getMap("ID")
                                            , (String) GlobalVariable.getMap("SESSION"));
                                    legalFunction.request();
                                    PF.uiWaitStart(null, "連線異常", true, 20);
                                    PF.uiCloseKeyboard();
                                }
                            });
                            ab.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            ab.show();
                        }
                    }
                });
            } else {
                PF.uiMsg("資料異常無法顯示");
            }
        }

        // Without event data there is nothing to share
        if (data == null)
            return fragmentView;

        // The share text is built once, when the view is created, and the share listeners capture
        // it. It holds title, then optional interviewee and host, full start plus end time,
        // address, optional location and the limit.
        String endDateArray[] = data.getEndDate().split(" ");
        final String title = ((TextView) fragmentView.findViewById(R.id.tv_title)).getText().toString();
        final StringBuilder message = new StringBuilder();
        message.append(title);
        message.append("\n");
        if (!TextUtils.isEmpty(data.getInterviewee())) {
            message.append("\n受訪者:");
            message.append(data.getInterviewee());
        }

        if (!TextUtils.isEmpty(data.getHost())) {
            message.append("\n主辦人:");
            message.append(data.getHost());
        }
        message.append("\n時間:");
        // Unlike the date line on screen, this keeps the full start value with its date part and
        // appends only the end time.
        message.append(data.getStartDate() + "~" + endDateArray[1]);
        message.append("\n地址:");
        message.append(data.getAddress());

        if (!TextUtils.isEmpty(data.getlocation())) {
            message.append("\n地點:");
            message.append(data.getlocation());
        }

        // Here the limit is compared as text, so only the exact string "-1" omits the limit line.
        if (!data.getMaxNum().equals("-1")) {
            message.append("\n人數限制:");
            message.append(data.getMaxNum());
        }

        fragmentView.findViewById(R.id.btn_sales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "BACK" set to "1" is passed to the MyPage fragment in a fresh bundle, not the
                // event arguments.
                bundle.putString("BACK", "1");
                PT.fragmentReplace(act, "Fragment_MyPage", bundle, true);
            }
        });
        // The share panel starts hidden; btn_share opens it, and the close area, the cancel icon
        // and each share target hide it again.
        fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.layout_share_closeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.GONE);
            }
        });
        fragmentView.findViewById(R.id.img_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.GONE);
            }
        });
        fragmentView.findViewById(R.id.img_share_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PT.shareToLINE(message.toString());
                fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.GONE);
            }
        });
        fragmentView.findViewById(R.id.img_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PT.shareToWeChat(message.toString());
                fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.GONE);
            }
        });
        fragmentView.findViewById(R.id.img_share_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email share passes the cached "ACCOUNT" value along with the event title and
                // the prepared text.
                PT.shareToEmail((String) GlobalVariable.getMap("ACCOUNT"), title, message.toString());
                fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.GONE);
            }
        });
        fragmentView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentView.findViewById(R.id.layout_share_panel).setVisibility(View.VISIBLE);
            }
        });

        return fragmentView;
    }

    /**
     * Callback for the REQI005 request sent from the confirm dialogs; request is the REQI005 that
     * was sent, and response or exception carries the result.
     */
    @Override
    public void onResponse(Object request, Object response, Exception exception) {
        PF.uiWaitEnd();

        if (exception == null) {
            // Only RESI005 responses are handled; any other response type passes silently after
            // the wait indicator is closed.
            if (response instanceof RESI005) {
                RESI005 data = (RESI005) response;

                // Result code "0000" is success. Any other code shows the server's result message
                // and leaves the screen as it is.
                if (data.getResultCode().equals("0000")) {
                    REQI005 body = (REQI005) request;

                    // Registration success shows the customer name from the cached RESI001 with
                    // the tip text, and OK returns to the main fragment.
                    if (body.getType().equals("1")) {
                        RESI001 resi001 = (RESI001) GlobalVariable.getMap("RESI001");
                        AlertDialog.Builder ab = new AlertDialog.Builder(act);
                        ab.setTitle("報名已送出");
                        ab.setMessage(resi001.getCustName() + getString(R.string.user_apply_tip));
                        ab.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PT.fragmentReplace(act, "Fragment_Main", false);
                            }
                        });
                        ab.show();
                    } else {
                        // Any type other than "1", in practice the cancel request, shows a short
                        // confirmation and then also returns to the main fragment.
                        DialogUtil.alert_Pos(act, "取消成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PT.fragmentReplace(act, "Fragment_Main", false);
                            }
                        });
                    }
                } else {
                    PF.uiMsg(data.getResultMessage());
                }
            }
        } else {
            // An exception message that contains "登出" (logout) is treated as an ended session, and
            // the app moves to the login screen; an exception without a message is shown as it is.
            if (exception.getMessage() != null && exception.getMessage().toLowerCase().contains("登出")) {
                PF.uiMsg(exception.getMessage());
                PT.fragmentReplace(act, "Fragment_Login", false);
            } else
                PF.uiMsg(exception.getMessage());
        }
    }
}
