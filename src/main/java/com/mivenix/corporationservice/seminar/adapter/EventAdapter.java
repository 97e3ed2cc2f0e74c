/*
 * Feeds a ListView with ActivityList entries, each row showing name, start date with weekday and
 * time, end time, address and a status tag. Start and end strings are turned into Calendars by
 * PT.strToCalendar for both display and comparison. getUserTagStatus is static and depends only on
 * the entry and the current time. dateSelected lets a caller find the list position of the first
 * event on a chosen day. The adapter keeps the caller's list reference, not a copy, so edits to
 * that list appear after notifyDataSetChanged.
 */
package com.mivenix.corporationservice.seminar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.util.PT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 活動清單：日期時間、活動名稱、地址，及使用者的報名狀態標籤
 */
public class EventAdapter extends BaseAdapter {

    Activity act;
    ArrayList<ActivityList> dataList;
    boolean isNoTag; // 我的活動清單不顯示報名狀態標籤

    public EventAdapter(Activity act, ArrayList<ActivityList> dataList, boolean isNoTag) {
        this.act = act;
        this.dataList = dataList;
        this.isNoTag = isNoTag;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows are reused; inflating with the parent but without attaching gives the
            // row correct layout params.
            view = act.getLayoutInflater().inflate(R.layout.list_item_event, viewGroup, false);
        }
        ActivityList data = dataList.get(position);
        Calendar start = PT.strToCalendar(data.getStartDate());
        // Only the end time is shown, so an event spanning days still displays as one date with a
        // start and end time.
        Calendar end = PT.strToCalendar(data.getEndDate());
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.getActivityName());
        ((TextView) view.findViewById(R.id.tv_datetime)).setText(
                new SimpleDateFormat("MM/dd(E) HH:mm", Locale.TAIWAN).format(start.getTime())
                        + "~" + new SimpleDateFormat("HH:mm", Locale.TAIWAN).format(end.getTime()));
        ((TextView) view.findViewById(R.id.tv_address)).setText(data.getAddress());
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
        // Visibility and text are set on every call because a recycled row may carry another
        // entry's state.
        tvStatus.setVisibility(isNoTag ? View.GONE : View.VISIBLE);
        tvStatus.setText(getUserTagStatus(data));
        return view;
    }

    /**
     * 該日第一個活動的位置，沒有活動時為 -1
     */
    public int dateSelected(Calendar day) {
        // Returns the first match in list order, which is the day's earliest event only when the
        // list is sorted by start.
        for (int i = 0; i < dataList.size(); i++) {
            Calendar start = PT.strToCalendar(dataList.get(i).getStartDate());
            // Year and day-of-year are compared, so the time of day is ignored: an event at 23:30
            // matches a Calendar at 00:00 of that date.
            if (start.get(Calendar.YEAR) == day.get(Calendar.YEAR) && start.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 使用者的報名狀態文字 (R.string)：活動狀態 Status 1 報名中、2 截止報名、3 活動取消；
     * 報名狀態 ApplyStatus 0 未報名、1 處理中、2 報名成功、3 已取消報名、4 額滿
     */
    public static int getUserTagStatus(ActivityList data) {
        // Checked first, so once the start time has passed the tag is expired even for a cancelled
        // or applied event.
        if (Calendar.getInstance().after(PT.strToCalendar(data.getStartDate()))) {
            return R.string.user_apply_status_expired;
        }
        // A cancelled event overrides whatever the user's apply status is.
        if ("3".equals(data.getStatus())) {
            return R.string.user_apply_status_cancel_desc;
        }
        // A null or empty ApplyStatus counts as "0"; "0" and "3" both fall through to default.
        switch (TextUtils.isEmpty(data.getApplyStatus()) ? "0" : data.getApplyStatus()) {
            case "1":
                return R.string.user_apply_status_progress_desc;
            case "2":
                return R.string.user_apply_status_done_desc;
            case "4":
                return R.string.user_apply_status_full_desc;
            default:
                // With no registration of the user's own, an event not in status "1" shows as
                // closed.
                if (!"1".equals(data.getStatus())) {
                    return R.string.user_apply_status_closed;
                }
                // An empty MaxNum or "-1" means no cap. With MaxNum "30", ApplyNum "30" gives full
                // and "29" gives apply; a non-numeric value throws NumberFormatException.
                if (!TextUtils.isEmpty(data.getMaxNum()) && !data.getMaxNum().equals("-1")
                        && !TextUtils.isEmpty(data.getApplyNum())
                        && Integer.parseInt(data.getApplyNum()) >= Integer.parseInt(data.getMaxNum())) {
                    return R.string.user_apply_status_full_desc;
                }
                return R.string.user_apply_status_apply;
        }
    }
}
