/*
 * Caches a report row's views so ReportAdapter looks each one up once per inflated row.
 */
package com.mivenix.corporationservice.seminar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView tv_title;
    TextView tv_date;
    TextView tv_time;

    TextView tv_group;
    ImageView img_timeline;
    ImageView img_delete;


    View layout_list_item_report;
}
