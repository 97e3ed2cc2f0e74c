/*
 * Lists News items with title and time and dims titles the user has opened. Read state lives only
 * in readList, in memory, keyed by news date plus sequence number. It therefore survives reloading
 * items through setItem or addItem but not a new adapter instance. Neither setter notifies the
 * list, so callers call notifyDataSetChanged themselves.
 */
package com.mivenix.corporationservice.seminar.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051.News;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 即時新聞清單：標題與時間，已讀的新聞以淡色顯示
 */
public class NewsHottAdapter2 extends BaseAdapter {

    /**
     * 每則新聞顯示日期標籤 (MM/dd)
     */
    public static final int SHOWTAG = 1;

    Activity act;
    /**
     * Only compared with SHOWTAG; any other value hides the date prefix.
     */
    int mode;
    List<News> dataList = new ArrayList<>();
    Set<String> readList = new HashSet<>();

    public NewsHottAdapter2(Activity act, int mode) {
        this.act = act;
        this.mode = mode;
    }

    public void setItem(List<News> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        dataList = new ArrayList<>(list);
    }

    public void addItem(List<News> list) {
        dataList.addAll(list);
    }

    public List<News> getAll() {
        // Returns the live list, not a copy.
        return dataList;
    }

    public void setSelected(int position) {
        // position indexes the current dataList; the notify redraws the title in its read state.
        readList.add(key(dataList.get(position)));
        notifyDataSetChanged();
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
            view = act.getLayoutInflater().inflate(R.layout.list_item_news, viewGroup, false);
        }
        News news = dataList.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_news_title);
        title.setText(news.getTitle());
        title.setEnabled(!readList.contains(key(news)));
        // An 8-character yyyyMMdd value becomes MM/dd plus a space (characters 4-5 and 6-7); any
        // other length gives no date.
        String date = news.getNewsDate().length() == 8 ? news.getNewsDate().substring(4, 6) + "/" + news.getNewsDate().substring(6) + " " : "";
        ((TextView) view.findViewById(R.id.tv_news_time)).setText((mode == SHOWTAG ? date : "") + news.getNewsTime());
        return view;
    }

    private static String key(News news) {
        // Two items with the same date and sequence number share one read flag.
        return news.getNewsDate() + news.getSeqNo();
    }
}
