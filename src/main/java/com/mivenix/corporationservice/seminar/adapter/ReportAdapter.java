/*
 * Shows research report entries in a list, with date, time, title and a coloured group tag on each
 * row, and in edit mode a delete icon in place of the timeline. Rows are built from dataList,
 * while filter rebuilds dataList from the allData snapshot taken in the constructor. The same
 * object also serves as a ClientCallback: its response handler ends the wait indicator and shows
 * the outcome of a favourite removal.
 */
package com.mivenix.corporationservice.seminar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.ResearchList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.RESI007;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter implements ClientCallback {

    /**
     * Set by the caller and attached to each row's delete icon in edit mode; the icon's tag holds
     * the row position so the listener can tell which row was tapped.
     */
    public View.OnClickListener delete_event;

    /**
     * The list the rows are drawn from. It starts as the caller's own list, so filter's clear and
     * add change that list until an empty query replaces this reference with a clone.
     */
    ArrayList<ResearchList> dataList;
    /**
     * Shallow snapshot taken at construction; filter always searches this, so items added to the
     * caller's list later are never found.
     */
    ArrayList<ResearchList> allData;
    Activity act;
    boolean isEdited; // 是否正在編輯收藏 隱藏Timeline，出現收藏刪除按鈕

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ReportAdapter(Activity act, ArrayList<ResearchList> dataList, boolean isEdited) {
        this.act = act;
        this.dataList = dataList;
        this.isEdited = isEdited;
        // The clone shares the ResearchList objects, so the summary fix below also affects the
        // items in dataList.
        this.allData = (ArrayList<ResearchList>) dataList.clone();

        for(ResearchList j:allData)
        {
            // Null or empty summaries become "" so filter can call toLowerCase on every summary.
            if(TextUtils.isEmpty(j.getFSummary()))
                j.setFSummary("");


        }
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        if (view == null) {
            view = act.getLayoutInflater().inflate(R.layout.list_item_report, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_group = (TextView) view.findViewById(R.id.tv_group);
            viewHolder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            viewHolder.img_timeline = (ImageView) view.findViewById(R.id.img_timeline);

            viewHolder.layout_list_item_report = view.findViewById(R.id.layout_list_item_report);
            // The holder stored in the tag lets a recycled row skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 間以背景色
        if ((position % 2) == 0) {
            viewHolder.layout_list_item_report.setBackgroundResource(R.color.white);
        } else {
            viewHolder.layout_list_item_report.setBackgroundResource(R.color.cathay_background);
        }


        // Both branches set visibility explicitly because a recycled row may come from the other
        // mode.
        if (isEdited) {
            // 編輯模式，顯示刪除
            view.findViewById(R.id.layout_timeline).setVisibility(View.GONE);
            viewHolder.img_delete.setVisibility(View.VISIBLE);
            viewHolder.img_delete.setTag(position);
            viewHolder.img_delete.setOnClickListener(delete_event);
        } else {
            // 非編輯模式，顯示 Timeline
            view.findViewById(R.id.layout_timeline).setVisibility(View.VISIBLE);
            viewHolder.img_delete.setVisibility(View.GONE);
        }

        // The first space-separated token goes to tv_date and the second to tv_time.
        String[] date = dataList.get(position).getFDate().split(" ");
        viewHolder.tv_time.setText(date[1]);
        viewHolder.tv_date.setText(date[0]);
        viewHolder.tv_title.setText(dataList.get(position).getFName());


        String group = dataList.get(position).getGroupName();
        viewHolder.tv_group.setText(group);
        // Only these four group names set a background here.
        switch (group) {
            case "日報":
                viewHolder.tv_group.setBackgroundResource(R.drawable.round_report2);
                break;
            case "晨訊":
                viewHolder.tv_group.setBackgroundResource(R.drawable.round_report1);
                break;
            case "國際":
                viewHolder.tv_group.setBackgroundResource(R.drawable.round_report4);
                break;
            case "台股":
                viewHolder.tv_group.setBackgroundResource(R.drawable.round_report3);
                break;
        }

        // Rebound on every bind; getItem runs at tap time, so it reads whatever dataList holds at
        // that index then, and the PDF opens only when PF.hasWritePermision returns true.
        viewHolder.tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PF.hasWritePermision())
                    PT.shareToReadPDF(act, (ResearchList) getItem(position));
            }
        });


        return view;
    }

    // 搜尋篩選功能
    public void filter(String charText) {
        // Null or empty text restores every entry by cloning allData.
        if (TextUtils.isEmpty(charText)) {
            dataList = (ArrayList<ResearchList>) allData.clone();
        } else {
            // Matching is a case-insensitive substring test on name, summary or group, e.g. "ab"
            // matches a name "xABy".
            charText = charText.toLowerCase();
            dataList.clear();
            for (ResearchList wp : allData) {
                if (wp.getFName().toLowerCase().contains(charText) ||
                        wp.getFSummary().toLowerCase().contains(charText) ||
                        wp.getGroupName().toLowerCase().contains(charText)) {
                    dataList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object o, Object result, Exception e) {
        // The wait indicator ends first, whatever the outcome.
        PF.uiWaitEnd();

        if (e == null) {
            if (result instanceof RESI007) {
                RESI007 res = (RESI007) result;

                // The success message appears only for a RESI007 with code "0000"; other codes
                // show nothing.
                if (res.getResultCode().equals("0000")) {
                    PF.uiMsg("取消收藏成功");
                }
            }
        } else {
            // Errors on a RESI007 get a prefix; any other error shows just the exception message.
            if (result instanceof RESI007) {
                PF.uiMsg("取消收藏處理異常:" + e.getMessage());
            } else {
                PF.uiMsg(e.getMessage());
            }
        }

    }

}
