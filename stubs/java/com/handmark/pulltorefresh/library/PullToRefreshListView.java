/*
 * Stand-in for the pull-to-refresh widget library com.handmark.pulltorefresh (not served by any
 * registry): the pull-to-refresh ListView, used as an XML view. Its ListView carries the loading
 * header as row 0 and an empty footer as its last row, so an empty list has two rows; the app
 * shifts positions by one for the header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, LoadingLayout header) {
        ListView listView = new ListView(context);
        listView.addHeaderView(header, null, false);
        listView.addFooterView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }
}
