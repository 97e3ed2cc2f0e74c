/*
 * Stand-in for the calendar widget com.marcohc.robotocalendar.RobotoCalendarView (not served by any
 * registry; the app calls a modified copy with a week view and event underlines): a small working
 * calendar written from the app's calls, built in code. A header with the month, left and right
 * buttons (a month back/on, or a week in week view), weekday labels and day cells. Today has a red
 * ring, the selected day a blue disc with white text, a day with events an orange bar under it.
 */
package com.marcohc.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class RobotoCalendarView extends LinearLayout {

    public interface RobotoCalendarListener {
        void onDateSelected(Date date);

        void onLeftButtonClick();

        void onRightButtonClick();
    }

    private static final int TODAY = Color.rgb(0xE5, 0x39, 0x35);
    private static final int SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int UNDERLINE = Color.rgb(0xFB, 0x8C, 0x00);
    private static final int TEXT = Color.rgb(0x33, 0x33, 0x33);

    private final float mDensity;
    private final TextView mTitle;
    private final LinearLayout[] mRows = new LinearLayout[6];
    private final TextView[] mDays = new TextView[42];
    private final View[] mUnders = new View[42];
    private final Calendar[] mDates = new Calendar[42];
    private final Set<Integer> mUnderlined = new HashSet<>();
    private final Calendar mShown = Calendar.getInstance();
    private Calendar mSelected;
    private boolean mKeepToday;
    private boolean mWeek;
    private RobotoCalendarListener mListener;

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(button(context, "‹", -1), new LayoutParams(dp(48), dp(40)));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(TEXT);
        mTitle.setTextSize(16);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(button(context, "›", 1), new LayoutParams(dp(48), dp(40)));
        addView(header);

        LinearLayout labels = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            labels.addView(label, new LayoutParams(0, dp(24), 1));
        }
        addView(labels);

        for (int r = 0; r < 6; r++) {
            mRows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final int i = r * 7 + c;
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                mDays[i] = new TextView(context);
                mDays[i].setGravity(Gravity.CENTER);
                cell.addView(mDays[i], new LayoutParams(dp(32), dp(32)));
                mUnders[i] = new View(context);
                mUnders[i].setBackgroundColor(UNDERLINE);
                LayoutParams lp = new LayoutParams(dp(16), dp(3));
                lp.topMargin = dp(2);
                cell.addView(mUnders[i], lp);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelected = (Calendar) mDates[i].clone();
                        repaint();
                        if (mListener != null) {
                            mListener.onDateSelected(mSelected.getTime());
                        }
                    }
                });
                mRows[r].addView(cell, new LayoutParams(0, dp(40), 1));
            }
            addView(mRows[r]);
        }
        repaint();
    }

    private TextView button(Context context, String text, final int step) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(24);
        button.setTextColor(SELECTED);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShown.add(mWeek ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, step);
                repaint();
                if (mListener != null) {
                    if (step < 0) {
                        mListener.onLeftButtonClick();
                    } else {
                        mListener.onRightButtonClick();
                    }
                }
            }
        });
        return button;
    }

    private int dp(int value) {
        return (int) (value * mDensity);
    }

    private static int key(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        mListener = listener;
    }

    /** Keeps today marked after another day is selected; otherwise only until one is. */
    public void setKeepToday(boolean keepToday) {
        mKeepToday = keepToday;
    }

    /** Switches between the month view and the view of one week (the selected one, else today's). */
    public void toggleWeekMonth() {
        mWeek = !mWeek;
        if (mWeek) {
            mShown.setTime(mSelected != null ? mSelected.getTime() : new Date());
        }
        repaint();
    }

    public void removeAllFirstUnderline() {
        mUnderlined.clear();
    }

    /** Marks a day as having events; shown by the next repaint or repaint_under. */
    public void addFirstUnderline(Calendar calendar) {
        mUnderlined.add(key(calendar));
    }

    public void repaint_under() {
        for (int i = 0; i < 42; i++) {
            mUnders[i].setVisibility(mDates[i] != null && mUnderlined.contains(key(mDates[i]))
                    ? VISIBLE : INVISIBLE);
        }
    }

    public void repaint() {
        mTitle.setText(new SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(mShown.getTime()));
        Calendar day = (Calendar) mShown.clone();
        if (!mWeek) {
            day.set(Calendar.DAY_OF_MONTH, 1);
        }
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int today = key(Calendar.getInstance());
        int selected = mSelected == null ? 0 : key(mSelected);
        int month = mShown.get(Calendar.MONTH);
        for (int r = 0; r < 6; r++) {
            boolean rowShown = false;
            for (int c = 0; c < 7; c++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                int i = r * 7 + c;
                boolean shown = mWeek ? r == 0 : day.get(Calendar.MONTH) == month;
                rowShown |= shown;
                mDates[i] = shown ? (Calendar) day.clone() : null;
                ((View) mDays[i].getParent()).setVisibility(shown ? VISIBLE : INVISIBLE);
                if (!shown) {
                    continue;
                }
                int k = key(day);
                boolean isToday = k == today && (mKeepToday || mSelected == null);
                GradientDrawable mark = null;
                if (k == selected || isToday) {
                    mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    if (k == selected) {
                        mark.setColor(SELECTED);
                    }
                    if (isToday) {
                        mark.setStroke(dp(2), TODAY);
                    }
                }
                mDays[i].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                mDays[i].setBackground(mark);
                mDays[i].setTextColor(k == selected ? Color.WHITE : isToday ? TODAY : TEXT);
                mDays[i].setTypeface(k == selected || isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            mRows[r].setVisibility(rowShown ? VISIBLE : GONE);
        }
        repaint_under();
    }
}
